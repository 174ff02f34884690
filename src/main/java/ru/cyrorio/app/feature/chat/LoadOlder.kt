/*
 * Calls the view model's loadOlder, suspending the calling coroutine until it returns.
 */
package ru.cyrorio.app.feature.chat

internal class LoadOlder(private val viewModel: ChatViewModel) {
    suspend operator fun invoke() {
        viewModel.loadOlder()
    }
}
