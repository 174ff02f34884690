package ru.cyrorio.app.feature.chat

/** Feed reaction request, forwarded to the ViewModel. */
private class ChatFeedReact(
    private val viewModel: ChatViewModel,
) : (Message, String) -> Unit {
    override fun invoke(
        message: Message,
        emoji: String,
    ) {
        // Message and emoji are passed through as given; nothing is checked here.
        viewModel.react(message, emoji)
    }
}
