/*
 * Shows the friend requests screen from the view model's state: a header, then an error block, a
 * loading skeleton, an empty state with a search button, or a lazy list with an incoming and an
 * outgoing section. Every button becomes a RequestsAction sent to the view model, which changes
 * the state this screen collects and redraws from. A toast at the bottom shows either a failed
 * answer's error or the name of a newly accepted friend.
 */
package ru.cyrorio.app.feature.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.friends_find
import cyrorio.shared.generated.resources.friends_requests
import cyrorio.shared.generated.resources.requests_accept
import cyrorio.shared.generated.resources.requests_accepted
import cyrorio.shared.generated.resources.requests_cancel
import cyrorio.shared.generated.resources.requests_decline
import cyrorio.shared.generated.resources.requests_empty
import cyrorio.shared.generated.resources.requests_empty_in
import cyrorio.shared.generated.resources.requests_empty_out
import cyrorio.shared.generated.resources.requests_incoming
import cyrorio.shared.generated.resources.requests_outgoing
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.GroupList
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.PeopleSkeleton
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.personLineInset
import ru.cyrorio.app.core.designsystem.resolve

/** Заявки в друзья: входящие (принять, отклонить) и исходящие (отменить). */
@Composable
fun FriendRequestsScreen(
    viewModel: FriendRequestsViewModel,
    onBack: () -> Unit,
    onPerson: (String) -> Unit,
    onSearch: () -> Unit,
) {
    // Collection follows the lifecycle, so state updates are not gathered while the screen is
    // below the started state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // One method reference is passed to every button and to the toast, so all input goes through
    // the view model's single entry point.
    val onAction = viewModel::onAction
    Box(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
        Column(Modifier.fillMaxSize()) {
            ScreenHeader(stringResource(Res.string.friends_requests), onBack)
            // Copied to a local so the null check in the first branch smart-casts it for
            // ProblemBlock.
            val problem = state.problem
            // The order matters: an error before the first full load shows the retry block. Once
            // loaded, a later problem no longer replaces the list, and the list stays on screen.
            when {
                problem != null && !state.loaded -> ProblemBlock(problem, { onAction(RequestsAction.Load) })
                // Still loading with no error so far: placeholder rows.
                !state.loaded -> PeopleSkeleton()
                // A single empty state replaces both sections only when both lists are empty; if
                // one list has requests, each section is drawn and the empty one shows its own
                // empty line.
                state.incoming.isEmpty() && state.outgoing.isEmpty() ->
                    EmptyState(CyrorioIcons.personAdd, stringResource(Res.string.requests_empty), null) {
                        // The way out of an empty screen is the search callback, not a request
                        // action.
                        CyrorioButton(stringResource(Res.string.friends_find), onSearch, Modifier.fillMaxWidth())
                    }
                else -> LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s3,
                        end = CyrorioTheme.spacing.s4, bottom = CyrorioTheme.spacing.s6,
                    ),
                ) {
                    // Incoming requests get two buttons: accept, and decline in the secondary
                    // style.
                    requests(Res.string.requests_incoming, Res.string.requests_empty_in, state.incoming, onPerson) { request ->
                        CyrorioButton(stringResource(Res.string.requests_accept), { onAction(RequestsAction.Accept(request)) }, compact = true)
                        // Decline removes the request just as accept does, but it sets no accepted
                        // name, so no success toast follows.
                        CyrorioButton(
                            stringResource(Res.string.requests_decline),
                            { onAction(RequestsAction.Decline(request)) },
                            style = ButtonStyle.Secondary,
                            compact = true,
                        )
                    }
                    // Outgoing requests get a single cancel button.
                    requests(Res.string.requests_outgoing, Res.string.requests_empty_out, state.outgoing, onPerson) { request ->
                        CyrorioButton(
                            stringResource(Res.string.requests_cancel),
                            { onAction(RequestsAction.Cancel(request)) },
                            style = ButtonStyle.Secondary,
                            compact = true,
                        )
                    }
                }
            }
        }

        // An error wins over the accepted note; dismissal clears both.
        val message = state.toast?.let { ToastMessage(it.resolve(), Notice.Error) }
            ?: state.acceptedName?.let { ToastMessage("${stringResource(Res.string.requests_accepted)}: $it", Notice.Success) }
        // Dismissing sends ToastShown, which clears both the error and the accepted name, so the
        // same message does not come back on the next recomposition.
        Toast(message, onDismiss = { onAction(RequestsAction.ToastShown) })
    }
}

/** Одна секция: заголовок, затем строки заявок с кнопками, или строка «пусто». */
private fun LazyListScope.requests(
    title: StringResource,
    empty: StringResource,
    items: List<FriendRequestItem>,
    onPerson: (String) -> Unit,
    buttons: @Composable (FriendRequestItem) -> Unit,
) {
    // The whole section is one lazy item keyed by its title resource key. The two sections use
    // different titles, so their keys never clash.
    item(key = title.key) {
        Text(
            stringResource(title),
            modifier = Modifier.padding(top = CyrorioTheme.spacing.s3, bottom = CyrorioTheme.spacing.s2),
            style = CyrorioTheme.typography.footnote,
            color = CyrorioTheme.colors.inkMuted,
        )
        // An empty list still shows its header, followed by the section's empty line.
        if (items.isEmpty()) {
            Text(stringResource(empty), style = CyrorioTheme.typography.subhead, color = CyrorioTheme.colors.inkMuted)
        } else {
            // GroupList passes an index that is not needed here, so it is ignored.
            GroupList(items, inset = personLineInset) { _, request ->
                val person = request.person
                // The row gets a click handler only when the person has a username; otherwise null
                // is passed as the click.
                PersonRow(person, person.handle(), person.username?.let { u -> { onPerson(u) } }) {
                    // The action buttons sit side by side in the row's trailing slot.
                    Row { buttons(request) }
                }
            }
        }
    }
}
