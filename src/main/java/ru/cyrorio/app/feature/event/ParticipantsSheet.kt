/*
 * Shows a meeting's participants in a full-height sheet, grouped by RSVP answer, with pill tabs
 * that switch between the groups. ParticipantsSheet returns early when it is closed; otherwise it
 * wraps ParticipantsContent in GuestAware. ParticipantsContent remembers three pieces of state:
 * the selected tab, the row whose "..." menu is open along with that menu's anchor, and the
 * confirmation that is waiting. For an owner, a row's "..." button sets the menu target,
 * PersonMenu turns the picked action into a PersonConfirm, and PersonConfirmDialog calls
 * onTransfer or onRemove only when the user confirms. Rows are built by PeopleCard, then
 * ParticipantRow, then NameBlock and Answer.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.blocked_in_list
import cyrorio.shared.generated.resources.blocked_meeting_text
import cyrorio.shared.generated.resources.blocked_meeting_title
import cyrorio.shared.generated.resources.cancel
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.participants_answer_going
import cyrorio.shared.generated.resources.participants_answer_maybe
import cyrorio.shared.generated.resources.participants_answer_no
import cyrorio.shared.generated.resources.participants_answer_pending
import cyrorio.shared.generated.resources.participants_deleted_sub
import cyrorio.shared.generated.resources.participants_empty
import cyrorio.shared.generated.resources.participants_owner
import cyrorio.shared.generated.resources.participants_tab_going
import cyrorio.shared.generated.resources.participants_tab_maybe
import cyrorio.shared.generated.resources.participants_tab_no
import cyrorio.shared.generated.resources.participants_tab_pending
import cyrorio.shared.generated.resources.participants_title
import cyrorio.shared.generated.resources.person_actions
import cyrorio.shared.generated.resources.person_make_owner
import cyrorio.shared.generated.resources.person_remove
import cyrorio.shared.generated.resources.remove_confirm
import cyrorio.shared.generated.resources.remove_keep
import cyrorio.shared.generated.resources.remove_text
import cyrorio.shared.generated.resources.remove_title
import cyrorio.shared.generated.resources.transfer_confirm
import cyrorio.shared.generated.resources.transfer_text
import cyrorio.shared.generated.resources.transfer_title

import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.IconButton
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.PersonLine
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.core.designsystem.rememberSheetAnchor
import ru.cyrorio.app.core.designsystem.sheetAnchor
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.avatar
import ru.cyrorio.app.feature.friends.LocalBlockedPeople

/**
 * Sets the tab order: Going, Maybe, Pending, NotGoing. The same order decides which tab opens
 * first. Each label resource is formatted with that group's participant count.
 */
private val GROUPS = listOf(
    Rsvp.Going to Res.string.participants_tab_going,
    Rsvp.Maybe to Res.string.participants_tab_maybe,
    Rsvp.Pending to Res.string.participants_tab_pending,
    Rsvp.NotGoing to Res.string.participants_tab_no,
)

/** Список участников встречи по ответам RSVP. Вкладки — пилюли; у владельца в строках есть меню «...». */
@Composable
fun ParticipantsSheet(
    open: Boolean,
    participants: List<Participant>,
    /** Текущий пользователь — владелец: тогда у строк есть меню «...» и видны отметки о напоминании. */
    owner: Boolean = false,
    onTransfer: (Participant) -> Unit = {},
    onRemove: (Participant) -> Unit = {},
    /** Слот напоминания, виден на вкладке Pending. */
    remind: (@Composable () -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    // Nothing is composed while the sheet is closed, so the state remembered inside
    // ParticipantsContent is lost. Each reopening therefore starts with no menu or dialog and
    // recomputes the initial tab.
    if (!open) return
    GuestAware {
        ParticipantsContent(participants, owner, onTransfer, onRemove, remind, onDismiss)
    }
}

@Composable
private fun ParticipantsContent(
    participants: List<Participant>,
    owner: Boolean,
    onTransfer: (Participant) -> Unit,
    onRemove: (Participant) -> Unit,
    remind: (@Composable () -> Unit)?,
    onDismiss: () -> Unit,
) {
    // The title count is the size of the whole list across all answers, not the number of rows in
    // the current tab.
    PageSheet(
        title = stringResource(Res.string.participants_title, participants.size),
        onDismiss = onDismiss,
        fullHeight = true,
    ) {
        // Строка, для которой открыто меню «...», и якорь этого меню.
        var menuTarget by remember { mutableStateOf<Pair<Participant, SheetAnchor>?>(null) }
        // Set when the user picks an action in PersonMenu and cleared when the dialog is
        // dismissed. When it is null, the dialog stays closed.
        var confirm by remember { mutableStateOf<PersonConfirm?>(null) }
        // Открываемся на первой непустой вкладке.
        var selected by remember {
            // This is remembered without keys, so it is computed only once, when the content
            // enters composition, and later changes to participants do not move the tab. For
            // example, if every participant is Pending, Going and Maybe are empty and the sheet
            // opens on Pending. An empty list falls back to Going.
            mutableStateOf(GROUPS.firstOrNull { (rsvp, _) -> participants.any { it.rsvp == rsvp } }?.first ?: Rsvp.Going)
        }
        // Recomputed on every recomposition, so changes to the list or to the tab show up at once.
        val shownParticipants = participants.filter { it.rsvp == selected }
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
                .padding(bottom = CyrorioTheme.spacing.s6)
                .windowInsetsPadding(WindowInsets.navigationBars),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        ) {
            // The tabs receive the full list so that each pill can count its own group, whatever
            // tab is selected.
            Tabs(participants, selected, onPick = { selected = it })
            // The banner appears when anyone in the meeting is in the blocked set, even if that
            // person is not in the tab being shown.
            if (participants.any { it.id in LocalBlockedPeople.current }) {
                Banner(
                    stringResource(Res.string.blocked_meeting_text),
                    Modifier.padding(horizontal = CyrorioTheme.spacing.s4),
                    notice = Notice.Neutral,
                    title = stringResource(Res.string.blocked_meeting_title),
                )
            }
            // Слот напоминания — наверху вкладки Pending.
            if (selected == Rsvp.Pending) remind?.let {
                // Only composed on the Pending tab, and only when a remind slot was given. It gets
                // the same padded, rounded, raised card styling as PeopleCard, so the two read as
                // matching blocks.
                Column(
                    Modifier.padding(horizontal = CyrorioTheme.spacing.s4)
                        .fillMaxWidth()
                        .clip(CyrorioTheme.shapes.lg)
                        .background(CyrorioTheme.colors.bgRaised),
                ) { it() }
            }
            // Меню «...» — только у владельца и не для строки владельца или удалённого пользователя.
            val menuOf = remember(owner) {
                { p: Participant ->
                    if (owner && !p.isOwner && !p.person.deleted)
                        { anchor: SheetAnchor -> menuTarget = p to anchor }
                    else null
                }
            }
            // menuOf is remembered with owner as its key, so the lambda is rebuilt only when
            // ownership changes. For rows that may not be managed it returns null, and PeopleCard
            // passes that null down so the row draws no "..." button. Reminder marks are shown
            // only to the owner.
            PeopleCard(shownParticipants, showReminded = owner, menuOf = menuOf)
        }
        // Both overlays are always composed and open or close depending on whether their state is
        // null. Dismissing the menu clears menuTarget; picking an action only sets confirm.
        PersonMenu(menuTarget, onPick = { confirm = it }, onDismiss = { menuTarget = null })
        // The callbacks get the participant stored in confirm, not whichever row is currently
        // shown.
        PersonConfirmDialog(confirm, onTransfer = onTransfer, onRemove = onRemove, onDismiss = { confirm = null })
    }
}

/** Нейтральные вкладки-пилюли по ответам, с числом участников в каждой; высота — CyrorioTheme.sizes.chip. */
@Composable
private fun Tabs(participants: List<Participant>, selected: Rsvp, onPick: (Rsvp) -> Unit) {
    val colors = CyrorioTheme.colors
    // Вкладки — лента с горизонтальной прокруткой.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
            .padding(horizontal = CyrorioTheme.spacing.s4)
            .selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // A pill is drawn for every group, including empty ones, which then show a count of zero.
        GROUPS.forEach { (rsvp, label) ->
            val isSelected = rsvp == selected
            // Counts the full list once per group, so the number does not depend on which tab is
            // selected.
            val count = participants.count { it.rsvp == rsvp }
            // The selected pill swaps colours, with an ink background and bg text. Clipping comes
            // before background and selectable, so both the fill and the touch feedback follow the
            // circle shape. Role.Tab inside the selectableGroup exposes the row to accessibility
            // services as a tab set.
            Text(
                stringResource(label, count),
                Modifier.clip(CircleShape)
                    .background(if (isSelected) colors.ink else colors.bgFill)
                    .selectable(selected = isSelected, role = Role.Tab, onClick = { onPick(rsvp) })
                    .heightIn(min = CyrorioTheme.sizes.chip)
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                color = if (isSelected) colors.bg else colors.ink,
                fontWeight = FontWeight.Medium,
                style = CyrorioTheme.typography.subhead,
            )
        }
    }
}

/** Карточка со строками участников; пустая — с подписью. */
@Composable
private fun PeopleCard(
    people: List<Participant>,
    showReminded: Boolean,
    menuOf: (Participant) -> ((SheetAnchor) -> Unit)?,
) {
    val colors = CyrorioTheme.colors
    // The same card holds either the empty-state text or the rows, so an empty tab keeps the
    // card's shape.
    Column(
        Modifier.padding(horizontal = CyrorioTheme.spacing.s4).fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg).background(colors.bgRaised),
    ) {
        // An empty list adds no rows after this text, so the text is the card's only child.
        if (people.isEmpty()) Text(
            stringResource(Res.string.participants_empty),
            Modifier.padding(CyrorioTheme.spacing.s4),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.subhead,
        )
        // A divider goes before every row except the first. Each row's position in the list is
        // passed on as its avatarIndex.
        people.forEachIndexed { index, participant ->
            if (index > 0) ListDivider(inset = 68.dp)
            ParticipantRow(participant, index, showReminded, menuOf(participant))
        }
    }
}

/** Меню «...» у строки участника: передать права владельца или удалить. */
@Composable
private fun PersonMenu(target: Pair<Participant, SheetAnchor>?, onPick: (PersonConfirm) -> Unit, onDismiss: () -> Unit) {
    // The menu is always composed. With a null target, ActionSheet gets open=false, no title, no
    // actions and no anchor.
    val participant = target?.first
    val transfer = participant?.let {
        SheetAction(stringResource(Res.string.person_make_owner), CyrorioIcons.profile, onClick = { onPick(PersonConfirm.Transfer(it)) })
    }
    val remove = participant?.let {
        // Each action closes over the participant who was captured when the menu opened, so the
        // confirmation refers to that row even if the list changes.
        SheetAction(stringResource(Res.string.person_remove), CyrorioIcons.close, true, { onPick(PersonConfirm.Remove(it)) })
    }
    ActionSheet(
        target != null,
        title = participant?.person?.name,
        actions = listOfNotNull(transfer, remove),
        onDismiss = onDismiss,
        anchor = target?.second,
    )
}

/** Подтверждение выбранного в меню действия: передачи прав или удаления. */
@Composable
private fun PersonConfirmDialog(confirm: PersonConfirm?, onTransfer: (Participant) -> Unit, onRemove: (Participant) -> Unit, onDismiss: () -> Unit) {
    // The name is empty only when confirm is null, and the dialog is closed in that case.
    val name = confirm?.participant?.person?.name.orEmpty()
    // Any state that is not a transfer, including null, picks the removal strings and destructive
    // styling.
    val isTransfer = confirm is PersonConfirm.Transfer
    // Transfer and removal differ in every string shown, including the cancel text. Only removal
    // is marked destructive.
    ConfirmDialog(
        open = confirm != null,
        title = stringResource(if (isTransfer) Res.string.transfer_title else Res.string.remove_title),
        text = stringResource(if (isTransfer) Res.string.transfer_text else Res.string.remove_text, name),
        confirmText = stringResource(if (isTransfer) Res.string.transfer_confirm else Res.string.remove_confirm),
        cancelText = stringResource(if (isTransfer) Res.string.cancel else Res.string.remove_keep),
        onConfirm = { when (val c = confirm) {
            is PersonConfirm.Transfer -> onTransfer(c.participant)
            is PersonConfirm.Remove -> onRemove(c.participant)
            // Confirming with no pending action does nothing.
            null -> Unit
        } },
        onDismiss = onDismiss,
        destructive = !isTransfer,
    )
}

/** Строка участника: аватар, имя с подписью, ответ и меню «...». */
@Composable
private fun ParticipantRow(
    participant: Participant,
    index: Int,
    showReminded: Boolean,
    onMenu: ((SheetAnchor) -> Unit)?,
) {
    val person = participant.person
    // Each row keeps its own anchor, which is attached to its "..." button and handed to onMenu.
    // That way menuTarget holds the anchor of the row that was tapped.
    val anchor = rememberSheetAnchor()
    // When the row has a menu, its end padding shrinks from s4 to s2 to make room for the 36 dp
    // button.
    PersonLine(
        avatar = person.avatar(),
        onClick = participantClick(participant),
        avatarIndex = index,
        padding = PaddingValues(
            start = CyrorioTheme.spacing.s4,
            top = CyrorioTheme.spacing.s3,
            end = if (onMenu != null) CyrorioTheme.spacing.s2 else CyrorioTheme.spacing.s4,
            bottom = CyrorioTheme.spacing.s3,
        ),
        trailing = { ParticipantActions(participant, anchor, onMenu) },
    ) {
        NameBlock(participant, showReminded, Modifier)
    }
}

@Composable
private fun ParticipantActions(participant: Participant, anchor: SheetAnchor, onMenu: ((SheetAnchor) -> Unit)?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The answer label is always shown. The "..." button follows it only for rows that may be
        // managed.
        Answer(participant.rsvp)
        // «...» рисуем только при переданном onMenu.
        if (onMenu != null) IconButton(
            CyrorioIcons.more,
            stringResource(Res.string.person_actions),
            { onMenu(anchor) },
            Modifier.sheetAnchor(anchor),
            tint = CyrorioTheme.colors.inkMuted,
            iconSize = CyrorioTheme.sizes.iconMd,
            size = 36.dp,
        )
    }
}

/** Имя с отметками блокировки, +1 и владельца; ниже — подпись строки. */
@Composable
private fun NameBlock(participant: Participant, showReminded: Boolean, modifier: Modifier) {
    val colors = CyrorioTheme.colors
    val person = participant.person
    Column(modifier) {
        // The blocked label sits above the name line. Its check uses the same blocked set as the
        // banner.
        if (participant.id in LocalBlockedPeople.current)
            Text(stringResource(Res.string.blocked_in_list), color = colors.dangerInk,
                style = CyrorioTheme.typography.footnote)
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
            // A deleted person is shown with a placeholder name, in muted colour and a lighter
            // weight. weight(1f, fill = false) lets a long name shrink and ellipsize so the badges
            // after it stay visible.
            Text(if (person.deleted) stringResource(Res.string.events_deleted_user) else person.name,
                Modifier.weight(1f, fill = false),
                color = if (person.deleted) colors.inkMuted else colors.ink,
                fontSize = 17.sp, lineHeight = 22.sp,
                fontWeight = if (person.deleted) FontWeight.Medium else FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The plus-one badge is shown only with a Going answer. A stored plusOne on any other
            // answer is ignored.
            if (participant.plusOne && participant.rsvp == Rsvp.Going) PlusOneBadge()
            if (participant.isOwner)
                SmallPill(stringResource(Res.string.participants_owner), colors.bgFill, colors.ink)
        }
        // Отметку о напоминании показываем, только если showReminded и ответа ещё нет.
        val remindedAt = participant.remindedAt?.takeIf { showReminded && participant.rsvp == Rsvp.Pending }
        // Подпись строки: напоминание побеждает @логин.
        val sub = when {
            // The caption is chosen in priority order: the reminder mark, then the deleted-user
            // caption, then the login, then nothing. For example, an owner viewing a Pending
            // participant with remindedAt set and username "ann" sees the reminder label; once
            // that participant answers Going, the caption becomes "@ann".
            remindedAt != null -> remindedLabel(remindedAt)
            person.deleted -> stringResource(Res.string.participants_deleted_sub)
            participant.username != null -> "@${participant.username}"
            else -> null
        }
        // With no caption, the row shows only the name line, plus the blocked label when it
        // applies.
        if (sub != null) Text(sub, color = colors.inkMuted, style = CyrorioTheme.typography.subhead,
            maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Ответ участника — одной строкой: тон из `goInk`/`dangerInk`/`inkMuted`, фон неизменен. */
@Composable
private fun Answer(rsvp: Rsvp) {
    val colors = CyrorioTheme.colors
    // Because this when is used as an expression, it has to cover every answer. Maybe and Pending
    // share the muted tone and differ only in their label.
    val (label, tone) = when (rsvp) {
        Rsvp.Going -> Res.string.participants_answer_going to colors.goInk
        Rsvp.Maybe -> Res.string.participants_answer_maybe to colors.inkMuted
        Rsvp.Pending -> Res.string.participants_answer_pending to colors.inkMuted
        Rsvp.NotGoing -> Res.string.participants_answer_no to colors.dangerInk
    }
    Text(
        stringResource(label),
        color = tone,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
    )
}
