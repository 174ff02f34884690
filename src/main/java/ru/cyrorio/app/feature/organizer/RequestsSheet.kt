/*
 * Renders a sheet of join requests from the state flow of a RequestsViewModel and sends the user's
 * choices back to it as RequestsAction values through onAction. RequestsSheet collects that state
 * and lays out, in one scrollable column, intro text, a failure banner with retry, an empty-state
 * message and one RequestRow per request. Each row's approved and busy flags come from the state's
 * approved and deciding collections, looked up by request id, so rows keep no state of their own.
 * A Toast draws over the list and reports ToastShown when it is dismissed.
 */
package ru.cyrorio.app.feature.organizer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.requests_accept
import cyrorio.shared.generated.resources.requests_accepted
import cyrorio.shared.generated.resources.requests_decline
import cyrorio.shared.generated.resources.requests_empty
import cyrorio.shared.generated.resources.requests_text
import cyrorio.shared.generated.resources.requests_title
import cyrorio.shared.generated.resources.requests_via

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.FailedBanner
import ru.cyrorio.app.core.designsystem.GroupList
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.PersonLine
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.feature.events.avatar

/**
 * Лист заявок на вступление. Необработанная заявка — строка с кнопками
 * принять/отклонить, одобренная — строка со статусом «Одобрено».
 */
@Composable
fun RequestsSheet(viewModel: RequestsViewModel, count: Int, onDismiss: () -> Unit) {
    // The title is formatted from the caller's count, not from state.requests.size, so the header
    // can differ from the number of rows shown.
    PageSheet(title = stringResource(Res.string.requests_title, count), onDismiss = onDismiss) {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, which
        // is its default.
        val state by viewModel.state.collectAsStateWithLifecycle()
        val colors = CyrorioTheme.colors
        // weight with fill = false lets the box take at most the sheet's remaining height without
        // stretching to it, so a short list keeps the sheet small and a long one scrolls inside
        // it.
        Box(Modifier.weight(1f, fill = false), contentAlignment = Alignment.TopStart) {
            // The navigation-bar inset is applied inside the scrolling content, so the last row
            // can scroll clear of the system bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = CyrorioTheme.spacing.s4,
                        top = CyrorioTheme.spacing.s1,
                        end = CyrorioTheme.spacing.s4,
                        bottom = CyrorioTheme.spacing.s6,
                    )
                    .windowInsetsPadding(WindowInsets.navigationBars),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
            ) {
                Text(
                    text = stringResource(Res.string.requests_text),
                    style = CyrorioTheme.typography.subhead,
                    color = colors.inkMuted,
                )
                // A network failure shows the offline form of the banner, and any other ApiError
                // shows the generic form. Retry is sent back as an action.
                state.failed?.let { failure ->
                    FailedBanner(offline = failure == ApiError.Network, onRetry = { viewModel.onAction(RequestsAction.Retry) })
                }
                // The empty message needs all three conditions, so it stays hidden while the first
                // load is running and when a load has failed.
                if (state.loaded && state.failed == null && state.requests.isEmpty()) {
                    Text(
                        text = stringResource(Res.string.requests_empty),
                        style = CyrorioTheme.typography.body,
                        color = colors.inkMuted,
                    )
                }
                // This check ignores failed, so requests that were already loaded stay listed
                // under the failure banner.
                if (state.requests.isNotEmpty()) {
                    // Flags are derived per row from the id. For example, an id present in
                    // deciding gives busy = true and disables both buttons of that row only.
                    GroupList(state.requests) { _, request ->
                        RequestRow(
                            item = request,
                            approved = request.id in state.approved,
                            busy = request.id in state.deciding,
                            onAction = viewModel::onAction,
                        )
                    }
                }
            }
            // The Toast is declared after the Column in the same Box, so it is drawn above the
            // list. state.toast is resolved into an error-styled message.
            Toast(
                message = state.toast?.let { ToastMessage(it.resolve(), Notice.Error) },
                onDismiss = { viewModel.onAction(RequestsAction.ToastShown) },
            )
        }
    }
}

@Composable
private fun RequestRow(item: JoinRequestItem, approved: Boolean, busy: Boolean, onAction: (RequestsAction) -> Unit) {
    val colors = CyrorioTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        PersonLine(
            avatar = item.person.avatar(),
            name = item.person.name,
            subtitle = namesOf(item.via.map { it.name })?.let { stringResource(Res.string.requests_via, it) },
            onClick = null,
            subtitleLines = 2,
        )
        // approved is checked before busy, so an approved request shows the status whatever its
        // deciding state.
        if (approved) {
            // «Одобрено» — статус, а не кнопка.
            StatusPill(text = stringResource(Res.string.requests_accepted), background = colors.go, ink = colors.onGo)
        } else {
            Row(
                modifier = Modifier.padding(start = 52.dp),
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // Только принять или отклонить; пока заявка решается, кнопки неактивны.
                CyrorioButton(
                    text = stringResource(Res.string.requests_accept),
                    onClick = { onAction(RequestsAction.Approve(item.id)) },
                    modifier = Modifier.weight(1f),
                    enabled = !busy,
                    compact = true,
                )
                // Both buttons use weight(1f), so they split the row width equally. Only the style
                // tells decline apart from accept.
                CyrorioButton(
                    text = stringResource(Res.string.requests_decline),
                    onClick = { onAction(RequestsAction.Decline(item.id)) },
                    modifier = Modifier.weight(1f),
                    style = ButtonStyle.Secondary,
                    enabled = !busy,
                    compact = true,
                )
            }
        }
    }
}
