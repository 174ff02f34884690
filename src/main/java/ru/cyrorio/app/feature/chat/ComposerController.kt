package ru.cyrorio.app.feature.chat

import androidx.compose.ui.focus.FocusRequester

/** Команды композера: подстановка текста и фокус поля ввода. */
class ComposerController(
    val set: (String) -> Unit,
    val focus: FocusRequester,
)
