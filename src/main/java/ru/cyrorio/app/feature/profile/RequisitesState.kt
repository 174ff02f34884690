package ru.cyrorio.app.feature.profile

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.feature.friends.LoadProblem
import ru.cyrorio.app.feature.split.Requisites

/** Состояние экрана реквизитов. */
data class RequisitesState(
    val loaded: Boolean = false,
    val current: Requisites? = null,
    val problem: LoadProblem? = null,
    val saving: Boolean = false,
    /** true после успешного сохранения — экран возвращается к профилю. */
    val saved: Boolean = false,
    val toast: UiText? = null,
)
