/*
 * Builds the event's overflow menu and the dialogs it opens. Menus shows OwnerActions for the
 * event owner and the participant sheet for everyone else. It also holds the leave-confirmation
 * flag: EventActions raises it through onLeave, and LeaveConfirm lowers it on dismiss. User
 * choices leave as EventAction values through onAction, while the report sheet is opened locally
 * in EventActions.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_action_leave
import cyrorio.shared.generated.resources.event_action_mute
import cyrorio.shared.generated.resources.event_action_unmute
import cyrorio.shared.generated.resources.event_leave_confirm
import cyrorio.shared.generated.resources.event_leave_text
import cyrorio.shared.generated.resources.event_leave_title
import cyrorio.shared.generated.resources.form_stay
import cyrorio.shared.generated.resources.report_event
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.eventDates
import ru.cyrorio.app.feature.friends.LocalSocial
import ru.cyrorio.app.feature.friends.ReportSheet
import ru.cyrorio.app.feature.friends.ReportSubject
import ru.cyrorio.app.feature.friends.ReportTarget

/** Меню события и подтверждение ухода. */
@Composable
internal fun Menus(
    open: Boolean,
    state: EventState,
    anchor: SheetAnchor,
    ui: OrganizerUi,
    onAction: (EventAction) -> Unit,
    onClose: () -> Unit,
) {
    // Created before the early return so the flag exists even while detail is still null;
    // rememberSaveable keeps an open confirmation across recreation.
    val leaveOpen = rememberSaveable { mutableStateOf(false) }
    // With no loaded detail nothing is drawn at all, including the confirmation dialog.
    val item = state.detail?.item ?: return
    if (item.isOwner) {
        // The flag passed here is true only for an event that is neither cancelled nor over.
        OwnerActions(open, state, anchor, ui, !item.cancelled && !state.detail.over(), onAction, onClose)
    } else {
        // Leaving needs an existing RSVP and an event that is not over, so an RSVP on a finished
        // event hides the leave item.
        EventActions(
            item = item, open = open, muted = state.muted == true,
            canLeave = item.rsvp != null && !state.detail.over(),
            anchor = anchor, onAction = onAction, onLeave = { leaveOpen.value = true }, onDismiss = onClose,
        )
    }
    // Placed after the branch, so it is composed for owners and participants alike; dismissing
    // resets the flag held in Menus.
    LeaveConfirm(leaveOpen.value, anchor, onAction) { leaveOpen.value = false }
}

/** Подтверждение ухода с события. */
@Composable
private fun LeaveConfirm(open: Boolean, anchor: SheetAnchor, onAction: (EventAction) -> Unit, onDismiss: () -> Unit) {
    // Confirming only emits EventAction.Leave; closing the dialog is left to onDismiss.
    ConfirmDialog(
        open = open,
        title = stringResource(Res.string.event_leave_title),
        text = stringResource(Res.string.event_leave_text),
        confirmText = stringResource(Res.string.event_leave_confirm),
        cancelText = stringResource(Res.string.form_stay),
        onConfirm = { onAction(EventAction.Leave) },
        onDismiss = onDismiss,
        anchor = anchor,
    )
}

/** Меню участника: заглушить событие, пожаловаться или уйти. */
@Composable
private fun EventActions(
    item: EventItem,
    open: Boolean,
    muted: Boolean,
    canLeave: Boolean,
    anchor: SheetAnchor,
    onAction: (EventAction) -> Unit,
    onLeave: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Жалоба отправляется через репозиторий из LocalSocial; шторка жалобы показывается поверх меню.
    val social = LocalSocial.current
    // Plain remember, so an open report sheet does not survive recreation, unlike leaveOpen in
    // Menus.
    val reportOpen = remember { mutableStateOf(false) }
    val reportLabel = stringResource(Res.string.report_event)
    // Sheet order is fixed: mute or unmute first, then report, then leave.
    val actions = buildList {
        add(
            SheetAction(
                label = stringResource(if (muted) Res.string.event_action_unmute else Res.string.event_action_mute),
                icon = if (muted) CyrorioIcons.sound else CyrorioIcons.mute,
                onClick = { onAction(EventAction.ToggleMute) },
            ),
        )
        // Жалоба на событие — только со стороны участника.
        if (!item.isOwner) {
            // Clicking only raises the local flag; the sheet itself is shown further down.
            add(SheetAction(reportLabel, CyrorioIcons.flag, destructive = true, onClick = { reportOpen.value = true }))
        }
        if (canLeave) {
            add(SheetAction(stringResource(Res.string.event_action_leave), CyrorioIcons.logout, destructive = true, onClick = onLeave))
        }
    }
    // The report sheet needs both the flag and a LocalSocial value; without the latter the click
    // shows nothing.
    if (reportOpen.value && social != null) {
        ReportSheet(
            subject = ReportSubject(
                target = ReportTarget.Event,
                id = item.id,
                title = item.title,
                subtitle = eventDates(item).full,
            ),
            social = social,
            onDismiss = { reportOpen.value = false },
        )
    }
    // Uses the same full date string as the report subtitle, so both sheets label the event
    // identically.
    ActionSheet(open, item.title, actions, onDismiss, eventDates(item).full, anchor)
}
