/*
 * Composables for the organizer side of an event screen, all driven by one mutable OrganizerUi
 * holder. OwnerBlock shows the owner buttons and, when join requests are pending, a banner that
 * leads to them. OwnerActions builds the event action sheet, whose cancel and delete entries only
 * set flags on OrganizerUi. OrganizerLayer reads those flags to open the confirm dialogs and the
 * where or participants sheet, and sends confirmed choices upward as EventAction values. It then
 * hands off to OrganizerSheets, which shows the invite and requests sheets with view models keyed
 * by per-opening counters.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.lifecycle.viewmodel.compose.viewModel
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.cancel_confirm
import cyrorio.shared.generated.resources.cancel_keep
import cyrorio.shared.generated.resources.cancel_text
import cyrorio.shared.generated.resources.cancel_text_alone
import cyrorio.shared.generated.resources.cancel_title
import cyrorio.shared.generated.resources.delete_event_confirm
import cyrorio.shared.generated.resources.delete_event_keep
import cyrorio.shared.generated.resources.delete_event_text
import cyrorio.shared.generated.resources.delete_event_title
import cyrorio.shared.generated.resources.event_action_cancel
import cyrorio.shared.generated.resources.event_action_delete
import cyrorio.shared.generated.resources.event_action_mute
import cyrorio.shared.generated.resources.event_action_unmute
import cyrorio.shared.generated.resources.events_tag_owner
import cyrorio.shared.generated.resources.owner_requests_many
import cyrorio.shared.generated.resources.owner_requests_one
import cyrorio.shared.generated.resources.owner_requests_open
import cyrorio.shared.generated.resources.owner_requests_title
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.feature.organizer.InviteFriendsSheet
import ru.cyrorio.app.feature.organizer.InviteFriendsViewModel
import ru.cyrorio.app.feature.organizer.JoinRequestItem
import ru.cyrorio.app.feature.organizer.RequestsSheet
import ru.cyrorio.app.feature.organizer.RequestsViewModel
import ru.cyrorio.app.feature.organizer.namesOf

const val FORM_PLACE = "Place"
const val FORM_REPEAT = "Repeat"

/**
 * Блок организатора во вкладке «Событие»: панель действий (пригласить, редактировать) и,
 * если есть неразобранные заявки, общий [Banner]-ремайндер с переходом в центр заявок.
 */
@Composable
fun OwnerBlock(
    requests: List<JoinRequestItem>,
    onInvite: () -> Unit,
    onEdit: () -> Unit,
    onRequests: () -> Unit,
) {
    val sp = CyrorioTheme.spacing
    Column(verticalArrangement = Arrangement.spacedBy(sp.s3), horizontalAlignment = Alignment.Start) {
        OwnerButtons(onInvite, onEdit)
        if (requests.isNotEmpty()) {
            // namesOf may return null, and then the body falls back to an empty string below, so
            // the banner still shows its title and action.
            val names = namesOf(requests.map { it.person.name })
            // The count is passed both as the plural quantity and as the format argument, so three
            // requests pick the plural form for 3 and print 3.
            val title = pluralStringResource(Res.plurals.owner_requests_title, requests.size, requests.size)
            // The wording depends only on the request count: exactly one request uses the singular
            // text, and any larger count uses the plural text, both filled with the joined names.
            val body = names?.let {
                stringResource(
                    if (requests.size == 1) Res.string.owner_requests_one
                    else Res.string.owner_requests_many,
                    it
                )
            }
            Banner(
                body ?: "",
                notice = Notice.Info,
                actionLabel = stringResource(Res.string.owner_requests_open),
                onAction = onRequests,
                title = title,
            )
        }
    }
}

/** Лист действий события: mute-тогл, отмена/удаление только организатору; подпись — название. */
@Composable
fun OwnerActions(
    open: Boolean,
    state: EventState,
    anchor: SheetAnchor,
    ui: OrganizerUi,
    active: Boolean,
    onAction: (EventAction) -> Unit,
    onDismiss: () -> Unit,
) {
    // A null muted value counts as not muted, so the sheet offers "mute".
    val muted = state.muted == true
    ActionSheet(
        open,
        title = state.detail?.item?.title,
        actions = buildList {
            // The mute toggle is added in every state, and its label and icon flip together with
            // the current muted value.
            add(
                SheetAction(
                    stringResource(
                        if (muted) Res.string.event_action_unmute else Res.string.event_action_mute
                    ),
                    if (muted) CyrorioIcons.sound else CyrorioIcons.mute,
                ) { onAction(EventAction.ToggleMute) }
            )
            // Отменить можно только активное событие.
            if (active) {
                // Tapping this only raises ui.cancel; the actual cancel is sent later from the
                // confirm dialog in OrganizerLayer.
                add(
                    SheetAction(
                        stringResource(Res.string.event_action_cancel),
                        CyrorioIcons.ban,
                        true,
                    ) { ui.cancel = true }
                )
            }
            // Delete is offered only for an event that is already cancelled, so a live event must
            // be cancelled before it can be deleted.
            if (state.detail?.item?.cancelled == true) {
                add(
                    SheetAction(
                        stringResource(Res.string.event_action_delete),
                        CyrorioIcons.trash,
                        true,
                    ) { ui.delete = true }
                )
            }
        },
        onDismiss = onDismiss,
        message = stringResource(Res.string.events_tag_owner),
        anchor = anchor,
    )
}

/**
 * Confirm отмены события организатором; текст — со счётчиком остальных участников
 * (если их нет — отдельный текст).
 */
@Composable
fun CancelConfirm(
    open: Boolean,
    others: Int,
    anchor: SheetAnchor,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // others is the participant count minus the organizer. For example, 4 participants give 3 and
    // the plural text, while a lone organizer gives 0 and the separate text; a negative value also
    // takes the else branch.
    ConfirmDialog(
        open = open,
        title = stringResource(Res.string.cancel_title),
        text = if (others > 0) {
            pluralStringResource(Res.plurals.cancel_text, others, others)
        } else {
            stringResource(Res.string.cancel_text_alone)
        },
        confirmText = stringResource(Res.string.cancel_confirm),
        cancelText = stringResource(Res.string.cancel_keep),
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        anchor = anchor,
        destructive = true,
    )
}

/** Организаторский слой экрана события: confirm-ы, где/состав, инвайт, заявки. */
@Composable
internal fun OrganizerLayer(
    ui: OrganizerUi,
    sheets: EventSheets?,
    detail: EventDetail,
    state: EventState,
    anchor: SheetAnchor,
    onAction: (EventAction) -> Unit,
) {
    // Both the event item and the screen state feed the dialogs below, and a confirm only emits an
    // action, while dismiss clears the matching flag.
    val item = detail.item

    // Организаторские confirm-ы и листы состава.
    CancelConfirm(
        open = ui.cancel,
        others = item.participantCount - 1,
        anchor = anchor,
        onConfirm = { onAction(EventAction.Cancel) },
        onDismiss = { ui.cancel = false },
    )
    // Delete uses the same flag pattern as cancel: ui.delete is set from the action sheet, and
    // onDismiss resets it.
    ConfirmDialog(
        open = ui.delete,
        title = stringResource(Res.string.delete_event_title),
        text = stringResource(Res.string.delete_event_text),
        confirmText = stringResource(Res.string.delete_event_confirm),
        cancelText = stringResource(Res.string.delete_event_keep),
        onConfirm = { onAction(EventAction.Delete) },
        onDismiss = { ui.delete = false },
        anchor = anchor,
        destructive = true,
    )
    // «Где» — когда путь открыт; иначе тот же флаг открывает «Состав».
    WhereSheet(
        open = ui.people && item.wayOpen(),
        item = item,
        participants = state.participants,
        onDismiss = { ui.people = false },
    )
    // Owner controls such as transfer and remove are enabled only for the owner of an event that
    // is neither cancelled nor over.
    ParticipantsSheet(
        open = ui.people && !item.wayOpen(),
        participants = state.participants,
        owner = item.isOwner && !item.cancelled && !detail.over(),
        onTransfer = { onAction(EventAction.Transfer(it)) },
        onRemove = { onAction(EventAction.Remove(it)) },
        remind = item.remindState(detail.endsAt)?.let { remind ->
            @Composable {
                // The remind slot exists only when remindState returns a value for the event end
                // time; otherwise remind is null.
                RemindRow(
                    item,
                    remind,
                    state.participants,
                    detail.owner.name,
                    { onAction(EventAction.Remind) },
                    false,
                )
            }
        },
        onDismiss = { ui.people = false },
    )
    // Only the number of pending requests is passed on, and the requests sheet loads its own data
    // through its view model.
    OrganizerSheets(ui = ui, sheets = sheets, detail = detail, requests = state.requests.size)
}

/**
 * Листы организатора (инвайт/заявки). [OrganizerUi.invite]/[OrganizerUi.requests] — счётчик
 * поколений: ключ ViewModel зависит от него, поэтому каждое новое открытие получает свежий VM.
 * Закрытие меняет знак (отрицательное значение — лист закрыт).
 */
@Composable
internal fun OrganizerSheets(
    ui: OrganizerUi,
    sheets: EventSheets?,
    detail: EventDetail,
    requests: Int,
) {
    // Without a sheet factory neither the invite sheet nor the requests sheet can be built, so
    // nothing is shown.
    if (sheets == null) return
    if (ui.invite > 0) {
        // The factory runs only when no view model is stored under this key yet, so reopening with
        // a new counter value such as "invite-2" after "invite-1" yields a fresh instance.
        val invite = viewModel<InviteFriendsViewModel>(key = "invite-${ui.invite}") { sheets.invite() }
        // Closing negates the counter, for example 2 becomes -2, so the check above fails and the
        // sheet leaves composition.
        InviteFriendsSheet(invite, eventTitle = detail.item.title) { ui.invite = -ui.invite }
    }
    if (ui.requests > 0) {
        // The requests sheet follows the same scheme as invite, with its own counter and a
        // separate "requests-" key prefix.
        val requestsModel = viewModel<RequestsViewModel>(key = "requests-${ui.requests}") {
            sheets.requests()
        }
        // Dismissing negates ui.requests, which removes the sheet on the next recomposition.
        RequestsSheet(requestsModel, requests) { ui.requests = -ui.requests }
    }
}
