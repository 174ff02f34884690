/*
 * Builds the Compose pieces that tell an event's participants and owner how answering stands: a
 * tinted deadline note, a who-answered sentence, a short due label, the owner's reminder row with
 * its confirm dialog, and a relative last-reminded label. Each piece branches on the Deadline
 * variant (Far, Soon, Passed, or none) and picks a string resource whose placeholders it fills
 * from the event's counts and the deadline's local time. Day and month names come from string
 * arrays indexed by enum ordinal, and an empty string stands in whenever an array is shorter than
 * the index. RemindRow holds the only state, a remembered flag that opens and closes
 * RemindConfirm, which receives the same filtered pending list the row draws its faces from.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import kotlin.time.Clock
import kotlin.time.Instant

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.deadline_far
import cyrorio.shared.generated.resources.deadline_far_place
import cyrorio.shared.generated.resources.deadline_far_place_all
import cyrorio.shared.generated.resources.deadline_far_vote
import cyrorio.shared.generated.resources.deadline_far_vote_all
import cyrorio.shared.generated.resources.deadline_passed
import cyrorio.shared.generated.resources.deadline_soon
import cyrorio.shared.generated.resources.deadline_soon_vote
import cyrorio.shared.generated.resources.deadline_soon_vote_all
import cyrorio.shared.generated.resources.due_passed
import cyrorio.shared.generated.resources.due_until
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.remind_button
import cyrorio.shared.generated.resources.remind_cancel
import cyrorio.shared.generated.resources.remind_confirm_names
import cyrorio.shared.generated.resources.remind_confirm_names_join
import cyrorio.shared.generated.resources.remind_confirm_text
import cyrorio.shared.generated.resources.remind_confirm_title
import cyrorio.shared.generated.resources.remind_done
import cyrorio.shared.generated.resources.remind_pending
import cyrorio.shared.generated.resources.remind_push
import cyrorio.shared.generated.resources.reminded_on
import cyrorio.shared.generated.resources.reminded_today
import cyrorio.shared.generated.resources.reminded_yesterday
import cyrorio.shared.generated.resources.weekdays_genitive
import cyrorio.shared.generated.resources.weekdays_short
import cyrorio.shared.generated.resources.who_all
import cyrorio.shared.generated.resources.who_answered
import cyrorio.shared.generated.resources.who_left
import cyrorio.shared.generated.resources.who_passed
import cyrorio.shared.generated.resources.who_until

import ru.cyrorio.app.core.designsystem.AvatarStack
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.avatar
import ru.cyrorio.app.feature.events.firstNameOf

/** How many participant faces to show. */
private const val FACES = 3

/** The wording for the "far" hint, by what's being answered. */
private fun farText(about: DeadlineFor, together: Boolean): StringResource = when (about) {
    // Plain answers have one wording whatever together says; only date and place votes split into
    // an everyone-together variant and a single one.
    DeadlineFor.Answer ->
        Res.string.deadline_far
    DeadlineFor.Date ->
        if (together) Res.string.deadline_far_vote_all else Res.string.deadline_far_vote
    DeadlineFor.Place ->
        if (together) Res.string.deadline_far_place_all else Res.string.deadline_far_place
}

/**
 * The deadline hint note, tinted by how close the deadline is: info when far,
 * warning when soon, muted once passed. The "far" hint names the day in the
 * genitive. [about] and [together] pick the wording.
 */
@Composable
fun DeadlineNote(
    deadline: Deadline,
    about: DeadlineFor,
    together: Boolean = false,
) {
    val colors = CyrorioTheme.colors
    // Colors and text are chosen in two separate whens over the same deadline, so a new Deadline
    // variant must be handled here, in the text when below, and in whoLine and dueText.
    val (bg, ink) = when (deadline) {
        is Deadline.Far -> colors.notice.info.bg to colors.ink
        is Deadline.Soon -> colors.notice.warning.bg to colors.notice.warning.ink
        // Passed is matched without is, so it is an object; the muted pair makes an expired note
        // recede instead of warning.
        Deadline.Passed -> colors.bgFill to colors.inkMuted
    }
    // Far fills two slots (day, then clock time) while Soon fills clock time and then hours left,
    // so the argument order must match each resource's format slots.
    val text = when (deadline) {
        is Deadline.Far -> stringResource(
            farText(about, together),
            dayGenitive(deadline),
            clock(deadline.at),
        )

        is Deadline.Soon -> stringResource(
            when {
                // The Answer check runs first, so together is ignored for answers: Answer with
                // together = true still gets deadline_soon. Soon has no place wording, so Date and
                // Place share the vote strings.
                about == DeadlineFor.Answer -> Res.string.deadline_soon
                together -> Res.string.deadline_soon_vote_all
                else -> Res.string.deadline_soon_vote
            },
            clock(deadline.at),
            deadline.hoursLeft,
        )

        Deadline.Passed -> stringResource(Res.string.deadline_passed)
    }
    // The weight on the Text lets a long hint wrap inside the row while the icon keeps its fixed
    // size.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.md)
            .background(bg)
            .padding(
                horizontal = CyrorioTheme.spacing.s3,
                vertical = CyrorioTheme.spacing.s3,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description because the text beside it carries the meaning.
        Icon(
            CyrorioIcons.clock,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = ink,
        )
        Text(
            text = text,
            style = CyrorioTheme.typography.subhead,
            color = ink,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * The who-answered sentence, or null when there's nothing to say (everyone
 * has answered and there's no deadline). A deadline adds its note.
 */
@Composable
fun whoLine(item: EventItem, deadline: Deadline?): String? {
    val answered = item.answered
    val total = item.participantCount
    // A zero pending count returns before anything else is formatted: for 5 of 5 with no deadline
    // the result is null and callers draw nothing.
    if (item.pendingCount == 0) {
        // Everyone has answered — only worth saying when there is a deadline.
        return if (deadline == null) null else stringResource(Res.string.who_all, total)
    }
    // This base sentence is wrapped by the Far and Soon wordings and returned bare when there is
    // no deadline.
    val base = stringResource(Res.string.who_answered, answered, total)
    // Far appends the short weekday and the clock time joined by a comma and space; Soon appends
    // the hours left.
    return when (deadline) {
        is Deadline.Far -> stringResource(
            Res.string.who_until,
            base,
            "${shortDay(deadline.at)}, ${clock(deadline.at)}",
        )

        is Deadline.Soon -> stringResource(Res.string.who_left, base, deadline.hoursLeft)
        // Passed formats answered and total directly instead of wrapping base, so its resource
        // carries the whole sentence.
        Deadline.Passed -> stringResource(Res.string.who_passed, answered, total)
        // No deadline: just the answered-of-total count.
        null -> base
    }
}

/**
 * Renders the who-answered sentence for the item's own deadline and emits nothing at all when
 * whoLine returns null, so callers need no empty check.
 */
@Composable
fun WhoLine(item: EventItem) {
    val who = whoLine(item, item.deadline()) ?: return
    Text(
        text = who,
        style = CyrorioTheme.typography.subhead,
        color = CyrorioTheme.colors.ink,
    )
}

/** Short "due" text for a deadline. */
@Composable
fun dueText(deadline: Deadline): String = when (deadline) {
    is Deadline.Far -> stringResource(Res.string.due_until, shortDay(deadline.at).lowercase())
    is Deadline.Soon -> stringResource(Res.string.due_until, clock(deadline.at))
    // Far shows the lowercased short weekday and Soon the clock time, both through due_until;
    // Passed takes no arguments.
    Deadline.Passed -> stringResource(Res.string.due_passed)
}

/**
 * The owner's reminder row: the pending count with up to three pending faces,
 * and a remind pill. When ready, a tap opens [RemindConfirm], which names the
 * recipients before [onRemind] fires; once done, the pill stays inert.
 */
@Composable
fun RemindRow(
    item: EventItem,
    state: RemindState,
    participants: List<Participant>,
    ownerName: String,
    onRemind: () -> Unit,
    divider: Boolean = true,
) {
    val colors = CyrorioTheme.colors
    // Owners are dropped even when their rsvp is Pending, so they never appear among the faces or
    // the named recipients.
    val pending = participants.filter { it.rsvp == Rsvp.Pending && !it.isOwner }

    // Remembered across recompositions, so the dialog stays open while item, state or participants
    // change underneath it.
    var confirmOpen by remember { mutableStateOf(false) }
    // The divider sits above the row, outside it, so a caller placing this row first can pass
    // divider = false.
    if (divider) ListDivider(inset = 16.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = CyrorioTheme.spacing.s4,
                vertical = CyrorioTheme.spacing.s3,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
            // The heading uses the event's own pending count rather than the size of the filtered
            // list.
            Text(
                text = stringResource(
                    Res.string.remind_pending,
                    item.pendingCount,
                ),
                style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
                color = colors.ink,
            )
            // Skipping an empty stack keeps avatar space from being reserved when no non-owner is
            // pending.
            if (pending.isNotEmpty()) {
                // At most FACES faces in list order: five pending participants show the first
                // three.
                AvatarStack(
                    people = pending.take(FACES).map { it.person.avatar() },
                    size = 24.dp,
                    ringColor = colors.bgRaised,
                )
            }
        }
        // Both states render the same bell pill, so the layout stays put when the state
        // flips.
        when (state) {
            // Ready only opens the dialog; onRemind waits for confirmation.
            RemindState.Ready -> CyrorioButton(
                text = stringResource(Res.string.remind_button),
                onClick = { confirmOpen = true },
                icon = CyrorioIcons.bell,
                fullWidth = false,
            )

            // Disabled with an empty handler, so the pill cannot fire again until the caller moves
            // the state back to Ready.
            RemindState.Done -> CyrorioButton(
                text = stringResource(Res.string.remind_done),
                onClick = {},
                enabled = false,
                icon = CyrorioIcons.bell,
                fullWidth = false,
            )
        }
    }

    // Always composed; visibility is left to ConfirmDialog through open, and dismissing resets the
    // flag so the next tap reopens it.
    RemindConfirm(
        open = confirmOpen,
        item = item,
        pending = pending,
        ownerName = ownerName,
        onConfirm = onRemind,
        onDismiss = { confirmOpen = false },
    )
}

/**
 * The reminder confirm dialog: quotes the push text and names up to two
 * recipients (a deleted account gets the deleted-user label). Confirming fires
 * [onConfirm] and closes; cancel just closes.
 */
@Composable
private fun RemindConfirm(
    open: Boolean,
    item: EventItem,
    pending: List<Participant>,
    ownerName: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Falls back to the full owner name when firstNameOf yields an empty string.
    val who = firstNameOf(ownerName).ifEmpty { ownerName }
    val push = stringResource(Res.string.remind_push, who, item.title)
    val deleted = stringResource(Res.string.events_deleted_user)
    // Deleted accounts get the deleted-user label; others are cut to first names with the same
    // empty-string fallback.
    val names = pending.map { p ->
        if (p.person.deleted) deleted else firstNameOf(p.person.name).ifEmpty { p.person.name }
    }
    // One or two names are spelled out; zero or three and more fall to the generic text, so four
    // pending shows only the quoted push.
    val text = when (names.size) {
        1 -> stringResource(Res.string.remind_confirm_names, names[0], push)
        // Two names are first joined by the join resource and then placed into the same wording
        // used for one name.
        2 -> stringResource(
            Res.string.remind_confirm_names,
            stringResource(Res.string.remind_confirm_names_join, names[0], names[1]),
            push,
        )

        else -> stringResource(Res.string.remind_confirm_text, push)
    }
    // The plural title passes pendingCount twice, once to pick the form and once as the format
    // argument. Confirming calls onConfirm before onDismiss, so the reminder is sent and then the
    // flag is cleared.
    ConfirmDialog(
        open = open,
        title = pluralStringResource(
            Res.plurals.remind_confirm_title,
            item.pendingCount,
            item.pendingCount,
        ),
        text = text,
        confirmText = stringResource(Res.string.remind_button),
        cancelText = stringResource(Res.string.remind_cancel),
        onConfirm = {
            onConfirm()
            onDismiss()
        },
        onDismiss = onDismiss,
        // Not a destructive action.
        destructive = false,
    )
}

/**
 * When the owner last reminded, relative to [now]: today, yesterday, or the
 * day and month.
 */
@Composable
fun remindedLabel(
    at: Instant,
    now: Instant = Clock.System.now(),
): String {
    // Both instants use the device's current zone, so days are the calendar days the user sees:
    // 23:30 yesterday and 00:10 today differ by one though only 40 minutes apart.
    val zone = TimeZone.currentSystemDefault()
    val sentDay = at.toLocalDateTime(zone).date
    val today = now.toLocalDateTime(zone).date
    // A whole-day difference; a future instant (negative) or anything two or more days back falls
    // to the dated branch.
    return when (today.toEpochDays() - sentDay.toEpochDays()) {
        0L -> stringResource(Res.string.reminded_today)
        1L -> stringResource(Res.string.reminded_yesterday)
        else -> {
            // Indexed by month ordinal with January at 0; a short array yields an empty month name
            // instead of throwing.
            val months = stringArrayResource(Res.array.months_genitive).toList()
            stringResource(
                Res.string.reminded_on,
                "${sentDay.day} ${months.getOrElse(sentDay.month.ordinal) { "" }}",
            )
        }
    }
}

/** The deadline's day in the genitive: the weekday this week, otherwise day and month. */
@Composable
private fun dayGenitive(far: Deadline.Far): String {
    val at = far.at
    // thisWeek comes with the Far deadline itself; this function only picks the format.
    return if (far.thisWeek) {
        // DayOfWeek ordinals start at Monday as 0, so the array must begin with Monday.
        stringArrayResource(Res.array.weekdays_genitive).toList()
            .getOrElse(at.dayOfWeek.ordinal) { "" }
    } else {
        val months = stringArrayResource(Res.array.months_genitive).toList()
        "${at.day} ${months.getOrElse(at.month.ordinal) { "" }}"
    }
}

/** A short lowercase weekday for inside a sentence. */
@Composable
private fun shortDay(time: LocalDateTime): String {
    val list = stringArrayResource(Res.array.weekdays_short).toList()
    // Lowercased so it reads inside a sentence; dueText lowercases it again with no effect.
    return list.getOrElse(time.dayOfWeek.ordinal) { "" }.lowercase()
}
