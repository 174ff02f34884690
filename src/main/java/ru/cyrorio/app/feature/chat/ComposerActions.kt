package ru.cyrorio.app.feature.chat

import androidx.compose.ui.text.input.TextFieldValue

/** Действия композера: ввод, отправка, вложения, отмена следа, запись голосовых и стикеры. */
class ComposerActions(
    val onValueChange: (TextFieldValue) -> Unit,
    val onSend: () -> Unit,
    val onAttach: () -> Unit,
    val onCancelComposing: () -> Unit,
    val recording: ChatRecording,
    val stickers: StickerActions = StickerActions(),
)
