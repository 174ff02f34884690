package ru.cyrorio.app.feature.poll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.poll_remove_option_confirm
import cyrorio.shared.generated.resources.poll_remove_option_keep
import cyrorio.shared.generated.resources.poll_remove_option_text
import cyrorio.shared.generated.resources.poll_remove_option_title
import ru.cyrorio.app.core.designsystem.ConfirmDialog

/**
 * A participant may remove an option they added while the poll is open, and the owner can remove any.
 * A closed poll can't change at all.
 */
fun canRemoveOption(
    poll: EventPoll,
    option: PollChoice,
    isOwner: Boolean,
    myId: String?
): Boolean =
    !poll.closed && (isOwner || (myId != null && option.authorId == myId))

/** Confirmation before removing the option named [label]; a `null` label shows nothing. */
@Composable
fun RemoveOptionConfirm(
    label: String?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The dialog is shown exactly when a label is present; orEmpty only keeps the message
    // formatting valid while it is hidden.
    ConfirmDialog(
        open = label != null,
        title = stringResource(Res.string.poll_remove_option_title),
        text = stringResource(Res.string.poll_remove_option_text, label.orEmpty()),
        confirmText = stringResource(Res.string.poll_remove_option_confirm),
        cancelText = stringResource(Res.string.poll_remove_option_keep),
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

/** Confirmation for removing the place with id [optionId] from [poll] — resolves its label and fires the remove on confirm. */
@Composable
fun RemovePlaceConfirm(
    poll: EventPoll,
    optionId: String?,
    vm: DecidePollViewModel,
    onDismiss: () -> Unit
) {
    // Resolves to null when optionId is null or no longer among the options, and that keeps the
    // dialog hidden.
    val label = poll.options.firstOrNull { it.id == optionId }?.label
    RemoveOptionConfirm(
        label = label,
        onConfirm = remember(optionId, vm) {
            {
                // The remembered callback is rebuilt only when optionId or vm changes; a null id
                // makes confirm do nothing.
                if (optionId != null) {
                    vm.onAction(DecidePollAction.RemoveOption(optionId))
                }
            }
        },
        onDismiss = onDismiss
    )
}
