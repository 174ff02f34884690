package ru.cyrorio.app.feature.chat

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

/** Состояние композера: строка ввода, действующий «след» (ответ/правка), свой id и фокус. */
class ComposerState(
    val value: TextFieldValue,
    val composing: Composing?,
    val myId: String?,
    val focus: FocusRequester,
    /** Показывать ли стикеры. */
    val stickers: Boolean = false,
    /** Недавние стикеры. */
    val recentStickers: List<String> = emptyList(),
)
