/*
 * Shows the people the user has blocked and lets them unblock someone after confirming. The screen
 * reads its state from BlockedUsersViewModel, and that state decides what fills the body: an error
 * block, a loading skeleton, an empty state or a paged list. Tapping a row's unblock button only
 * stores that person in local state. The confirmation dialog, driven by that state, is what calls
 * the view model's unblock. A single Toast shows either the unblock success or an error, and the
 * view model is told through toastShown.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.Modifier

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.blocked_confirm_text
import cyrorio.shared.generated.resources.blocked_confirm_title
import cyrorio.shared.generated.resources.blocked_done
import cyrorio.shared.generated.resources.blocked_empty
import cyrorio.shared.generated.resources.blocked_empty_text
import cyrorio.shared.generated.resources.blocked_unblock
import cyrorio.shared.generated.resources.people_cancel
import cyrorio.shared.generated.resources.settings_blocked

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.PeopleSkeleton
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.feature.friends.PersonItem
import ru.cyrorio.app.feature.friends.PersonRow
import ru.cyrorio.app.feature.friends.ProblemBlock
import ru.cyrorio.app.feature.friends.handle

/**
 * "Blocked users" list. Each row offers an unblock action, which asks for
 * confirmation before the person is unblocked.
 */
@Composable
fun BlockedUsersScreen(viewModel: BlockedUsersViewModel, onBack: () -> Unit, onPerson: (String) -> Unit) {
    // Lifecycle-aware collection stops reading the flow while the screen is below STARTED, so the
    // toast and paging logic run only while the screen is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Holds the person whose unblock waits for confirmation, and null means no dialog. It lives
    // only in composition, so it is lost if the screen leaves composition.
    var confirm by remember { mutableStateOf<PersonItem?>(null) }
    // Success wins over an error: if unblockedShown and toast are both set, only the success text
    // is shown. With neither set, message is null and the Toast gets nothing to show.
    val message = when {
        state.unblockedShown -> ToastMessage(stringResource(Res.string.blocked_done), Notice.Success)
        state.toast != null -> ToastMessage(state.toast!!.resolve(), Notice.Error)
        else -> null
    }

    // Toast sits after the Column inside this Box, so it is drawn above the header and list.
    Box(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
        Column(Modifier.fillMaxSize()) {
            ScreenHeader(stringResource(Res.string.settings_blocked), onBack)
            val problem = state.problem
            when {
                // The problem block replaces the body only before the first load finishes. Once
                // loaded is true, a later problem falls through to the list or empty branches, and
                // viewModel::load is the retry action.
                problem != null && !state.loaded -> ProblemBlock(problem, viewModel::load)
                !state.loaded -> PeopleSkeleton()
                state.people.isEmpty() -> EmptyState(
                    icon = CyrorioIcons.ban,
                    title = stringResource(Res.string.blocked_empty),
                    text = stringResource(Res.string.blocked_empty_text),
                )
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(CyrorioTheme.spacing.s4),
                    verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                ) {
                    // Keying rows by id keeps each row's identity when new pages are appended.
                    itemsIndexed(state.people, key = { _, p -> p.id }) { index, person ->
                        GroupCard {
                            // A row opens a profile only when the person has a username, so a null
                            // username makes the tap do nothing.
                            PersonRow(
                                person = person,
                                subtitle = person.handle(),
                                onClick = { person.username?.let { onPerson(it) } },
                                trailing = {
                                    CyrorioButton(
                                        text = stringResource(Res.string.blocked_unblock),
                                        onClick = { confirm = person },
                                        style = ButtonStyle.Secondary,
                                    )
                                },
                            )
                        }
                        // Reaching the last row loads the next page
                        if (index == state.people.lastIndex && !state.endReached) {
                            // The effect is keyed on the list size, so recomposing the same last
                            // row does not call more() again. With 20 people, row 19 fires more()
                            // once; if a page takes the list to 40, row 39 starts a new effect.
                            LaunchedEffect(state.people.size) { viewModel.more() }
                        }
                    }
                }
            }
        }
        Toast(message, viewModel::toastShown)
    }

    // The dialog is composed only while confirm is set, and Cancel clears it by setting confirm
    // back to null.
    confirm?.let { person ->
        ConfirmDialog(
            open = true,
            title = stringResource(Res.string.blocked_confirm_title),
            text = stringResource(Res.string.blocked_confirm_text, person.shownName),
            confirmText = stringResource(Res.string.blocked_unblock),
            cancelText = stringResource(Res.string.people_cancel),
            onConfirm = { viewModel.unblock(person) },
            onDismiss = { confirm = null },
            destructive = false,
        )
    }
}
