package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/**
 * Маршрут создания события.
 *
 * Все поля опциональны и по умолчанию пусты; каждое задаёт начальное значение для экрана
 * создания события.
 */
@Serializable
internal data class CreateEventRoute(
    val day: String? = null,
    val copyOf: String? = null,
    val inviteUser: String? = null,
    val title: String? = null,
    // Предвыбранное место: id, название, адрес и координаты.
    val placeId: String? = null,
    val placeName: String? = null,
    val placeAddress: String? = null,
    val placeLat: Double? = null,
    val placeLon: Double? = null,
    // id сохранённого черновика.
    val draft: String? = null,
)
