/*
 * Runs logout-all, then writes any failure into shared Compose state as displayable text for the
 * UI to observe.
 */
package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.MutableState
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult

internal class LogoutAllAction(
    private val graph: AppGraph,
    private val state: MutableState<UiText?>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val outcome = graph.auth.logoutAll()
        // Any outcome other than Failure stores null, which clears an earlier error message.
        state.value = (outcome as? ApiResult.Failure)?.error?.toUiText()
    }
}
