package ru.cyrorio.app.feature.chat

import androidx.compose.ui.geometry.Rect

/** Действия над пузырём сообщения. */
class BubbleActions(
    val onLongPress: (msg: Message, bounds: Rect) -> Unit,
    val onReact: (msg: Message, emoji: String) -> Unit,
    val onQuote: (serverId: String) -> Unit,
    val onVideo: (msg: Message, att: Attachment) -> Unit,
    val onPhoto: (msg: Message, startIndex: Int) -> Unit,
    val pending: PendingActions,
    val onReply: (msg: Message) -> Unit = {},
)
