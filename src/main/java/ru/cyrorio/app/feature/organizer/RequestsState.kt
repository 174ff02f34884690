package ru.cyrorio.app.feature.organizer

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.network.ApiError

/**
 * loaded becomes true after the first response, success or failure; failed is cleared only by a
 * later success.
 */
data class RequestsState(
    val requests: List<JoinRequestItem> = emptyList(),
    val loaded: Boolean = false,
    /** Ошибка загрузки списка заявок. */
    val failed: ApiError? = null,
    /** Одобренные заявки: они остаются в списке. */
    val approved: Set<String> = emptySet(),
    /** Заявки, по которым ждём ответа сервера. */
    val deciding: Set<String> = emptySet(),
    val toast: UiText? = null,
)
