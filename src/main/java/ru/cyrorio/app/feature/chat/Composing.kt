package ru.cyrorio.app.feature.chat

/** След композера: ответ на сообщение или его правка. */
sealed interface Composing {
    /**
     * Reply and Edit both expose their target here, so callers needn't branch.
     */
    val message: Message
    data class Reply(override val message: Message) : Composing
    data class Edit(override val message: Message) : Composing
}
