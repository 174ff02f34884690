/*
 * Shows one event's invite sheet as a modal bottom sheet, with the link section above the friends
 * list. Both parts read the same view model state and send their actions back through onAction.
 * Dismissal is left to the caller through onDismiss.
 */
package ru.cyrorio.app.feature.organizer

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The invite-friends sheet: the invite link on top, the friends list below. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun InviteFriendsSheet(
    eventId: String,
    onDismiss: () -> Unit,
) {
    // Keying by eventId gives each event its own view model instance, and the same id is passed to
    // its constructor.
    val viewModel: InviteFriendsViewModel = koinViewModel(
        key = eventId,
        parameters = { parametersOf(eventId) },
    )
    // Collection pauses while the lifecycle is below STARTED, so the sheet recomposes only while
    // visible.
    val state by viewModel.state.collectAsStateWithLifecycle()

    ModalBottomSheet(onDismissRequest = onDismiss) {
        InviteLinkSection(
            state = state,
            onAction = viewModel::onAction,
        )
        InviteFriendsList(
            state = state,
            onAction = viewModel::onAction,
        )
    }
}
