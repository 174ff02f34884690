package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

// Ревью текущего пользователя о месте.
@Serializable
data class PlaceMyReview(
    val rating: Int,
    val body: String,
    val tags: List<@Serializable(with = ReviewTagSerializer::class) ReviewTag>
)
