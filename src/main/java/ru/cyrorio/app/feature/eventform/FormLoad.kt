package ru.cyrorio.app.feature.eventform

import ru.cyrorio.app.core.designsystem.UiText

// Состояние загрузки формы; при отказе — текст причины и признак отсутствия сети.
sealed interface FormLoad {
    data object Loading : FormLoad
    data object Ready : FormLoad
    /**
     * final defaults to false unless the caller sets it.
     */
    data class Failed(val message: UiText, val offline: Boolean, val final: Boolean = false) : FormLoad
}
