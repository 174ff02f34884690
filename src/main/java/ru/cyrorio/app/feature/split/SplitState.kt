package ru.cyrorio.app.feature.split

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.feature.checklist.ChecklistEntry
import ru.cyrorio.app.feature.friends.LoadProblem

/** UI-состояние экрана сплита. */
data class SplitState(
    val split: Split? = null,
    /** Загрузка не удалась. */
    val failed: Boolean = false,
    /** Причина последней ошибки загрузки. */
    val problem: LoadProblem? = null,
    /** Идёт обновление. */
    val refreshing: Boolean = false,
    /** Идентификатор текущего пользователя. */
    val myId: String? = null,
    /** Пункты чеклиста. */
    val items: List<ChecklistEntry> = emptyList(),
    val busy: Boolean = false,
    /** Трата добавлена. */
    val added: Boolean = false,
    /** Реквизиты сохранены. */
    val requisitesSaved: Boolean = false,
    val toast: UiText? = null,
)
