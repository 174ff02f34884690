package ru.cyrorio.app.feature.chat

/** Feed discard request, forwarded to the ViewModel. */
private class ChatFeedDiscard(
    private val viewModel: ChatViewModel,
) : (String) -> Unit {
    override fun invoke(localId: String) {
        // The local id is forwarded as given; nothing is validated here.
        viewModel.discard(localId)
    }
}
