package ru.cyrorio.app.feature.chat

/** Reports back to the ViewModel that the toast has been shown. */
internal class ChatScreenToastShown(
    private val viewModel: ChatViewModel,
) : () -> Unit {
    /**
     * Invoke only once the toast has actually been displayed to the user.
     */
    override fun invoke() = viewModel.toastShown()
}
