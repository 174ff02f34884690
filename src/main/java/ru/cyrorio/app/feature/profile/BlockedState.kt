package ru.cyrorio.app.feature.profile

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.feature.friends.LoadProblem
import ru.cyrorio.app.feature.friends.PersonItem

/** Состояние экрана «Заблокированные». */
data class BlockedState(
    val people: List<PersonItem> = emptyList(),
    val loaded: Boolean = false,
    val endReached: Boolean = false,
    val problem: LoadProblem? = null,
    /** Разблокировка прошла успешно: событие для UI. */
    val unblockedShown: Boolean = false,
    val toast: UiText? = null,
)
