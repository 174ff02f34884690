package ru.cyrorio.app.feature.chat

/** Feed retry-send request, forwarded to the ViewModel. */
private class ChatFeedRetrySend(
    private val viewModel: ChatViewModel,
) : (String) -> Unit {
    override fun invoke(localId: String) {
        // The local id is forwarded as given; nothing is validated here.
        viewModel.retrySend(localId)
    }
}
