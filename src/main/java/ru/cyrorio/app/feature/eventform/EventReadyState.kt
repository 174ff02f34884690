package ru.cyrorio.app.feature.eventform

import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.feature.event.EventDetail

// Состояние экрана «Событие готово»: ошибки деталей и ссылки хранятся независимо друг от друга
// (упало одно — работает другое); `copied` — ссылка скопирована, сбрасывается после показа тоста.
data class EventReadyState(
    val detail: EventDetail? = null,
    val detailFailed: ApiError? = null,
    val link: String? = null,
    val linkFailed: Boolean = false,
    val copied: Boolean = false,
)
