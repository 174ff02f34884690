package ru.cyrorio.app.feature.chat

/** Tells the ViewModel that the given message has been played. */
internal class ChatScreenMarkPlayed(
    private val viewModel: ChatViewModel,
) : (String) -> Unit {
    /**
     * The message id is forwarded as given; nothing is validated here.
     */
    override fun invoke(messageId: String) = viewModel.markPlayed(messageId)
}
