package ru.cyrorio.app.feature.chat

/** Feed reply request, forwarded to the ViewModel. */
private class ChatFeedReply(
    private val viewModel: ChatViewModel,
) : (Message) -> Unit {
    override fun invoke(message: Message) {
        // The whole message is passed on, not just its id.
        viewModel.reply(message)
    }
}
