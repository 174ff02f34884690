/*
 * Builds the Compose sections of an event detail screen. These are a join card for someone not yet
 * in the event, a participants block, a collapsible description and the section headers they
 * share. GuestCard and PeopleSection read the event from EventDetail.item and send user actions
 * back up only through the callbacks they are given. PeopleSection combines the participant list
 * with the event's own counters and hands the result to FacesRow, PeopleLines and RemindRow.
 * AboutSection is the only part that keeps its own state: an expanded flag and an overflow flag
 * held in saveable state.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlin.math.max
import kotlin.math.min

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.events_join
import cyrorio.shared.generated.resources.event_about
import cyrorio.shared.generated.resources.event_count_going
import cyrorio.shared.generated.resources.event_count_maybe
import cyrorio.shared.generated.resources.event_count_no
import cyrorio.shared.generated.resources.event_count_pending
import cyrorio.shared.generated.resources.event_count_planned
import cyrorio.shared.generated.resources.event_count_went
import cyrorio.shared.generated.resources.event_guest_going
import cyrorio.shared.generated.resources.event_guest_open
import cyrorio.shared.generated.resources.event_join_cancel
import cyrorio.shared.generated.resources.event_join_declined_text
import cyrorio.shared.generated.resources.event_join_declined_title
import cyrorio.shared.generated.resources.event_join_hint
import cyrorio.shared.generated.resources.event_join_hint_named
import cyrorio.shared.generated.resources.event_join_sent_named
import cyrorio.shared.generated.resources.event_join_sent_text
import cyrorio.shared.generated.resources.event_join_sent_title
import cyrorio.shared.generated.resources.event_more
import cyrorio.shared.generated.resources.event_people
import cyrorio.shared.generated.resources.event_people_more_faces
import cyrorio.shared.generated.resources.event_people_of
import cyrorio.shared.generated.resources.event_people_past
import cyrorio.shared.generated.resources.names_and

import ru.cyrorio.app.core.designsystem.AvatarStack
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.section
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.JoinRequest
import ru.cyrorio.app.feature.events.Person
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.avatar
import ru.cyrorio.app.feature.events.firstNameOf

/** Сколько аватаров и имён участников показываем гостю в [GuestCard]. */
private const val GUEST_FACES = 2

/** Сколько имён перечисляет [namesOf]. */
const val NAMED = 2

/** Сколько аватаров в стопке [Faces], остальные — кружок «+N». */
private const val PEOPLE_FACES = 4

/**
 * Shows who is going and the viewer's join state. The branch on item.joinRequest gives three
 * outcomes: null shows a join button with a hint, Pending shows an info banner whose action calls
 * onCancelJoin, and Declined shows an error banner with no action.
 */
@Composable
fun GuestCard(detail: EventDetail, onJoin: () -> Unit, onCancelJoin: () -> Unit) {
    val colors = CyrorioTheme.colors
    val item = detail.item
    Column(
        Modifier.fillMaxWidth().background(colors.bgRaised, CyrorioTheme.shapes.lg)
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        ) {
            // Deleted people are filtered out before take, so they never use up a slot. For
            // example, going [deleted, A, B, C] gives [A, B].
            val guests = item.going.filter { !it.deleted }.take(GUEST_FACES)
            // With no visible guests the avatar stack is left out entirely, and the text below
            // falls back to the open-event message.
            if (guests.isNotEmpty()) {
                AvatarStack(guests.map { it.avatar() }, size = 30.dp, ringColor = colors.bgRaised)
            }
            // имена склеиваются попарно: «А и Б»
            val names = guests.map { firstNameOf(it.name) }
                .reduceOrNull { acc, name -> stringResource(Res.string.names_and, acc, name) }
                .orEmpty()
            // Names are blank when there are no guests, because reduceOrNull returns null for an
            // empty list and orEmpty turns that into "". With two guests, names_and is applied
            // once to join the first names.
            val guestText = if (names.isNotBlank()) {
                stringResource(Res.string.event_guest_going, names)
            } else {
                stringResource(Res.string.event_guest_open)
            }
            Text(
                guestText,
                color = colors.ink, style = CyrorioTheme.typography.subhead,
                modifier = Modifier.weight(1f),
            )
        }
        // The when covers null plus both JoinRequest values, so every request state gets exactly
        // one of the three layouts.
        when (item.joinRequest) {
            null -> {
                CyrorioButton(
                    stringResource(Res.string.events_join),
                    onClick = onJoin, modifier = Modifier.fillMaxWidth(),
                )
                // A blank owner name counts as absent and selects the unnamed hint, so the hint
                // never gets an empty name inserted.
                val ownerName = item.ownerName.takeIf { it.isNotBlank() }
                val hint = if (ownerName != null) {
                    stringResource(Res.string.event_join_hint_named, firstNameOf(ownerName))
                } else {
                    stringResource(Res.string.event_join_hint)
                }
                Text(
                    hint,
                    color = colors.inkMuted, style = CyrorioTheme.typography.footnote,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            JoinRequest.Pending -> {
                // Uses the same blank-name fallback as the hint, choosing between the named and
                // generic sent texts.
                val ownerName = item.ownerName.takeIf { it.isNotBlank() }
                val sentText = if (ownerName != null) {
                    stringResource(Res.string.event_join_sent_named, firstNameOf(ownerName))
                } else {
                    stringResource(Res.string.event_join_sent_text)
                }
                Banner(
                    sentText,
                    notice = Notice.Info,
                    actionLabel = stringResource(Res.string.event_join_cancel),
                    onAction = onCancelJoin,
                    title = stringResource(Res.string.event_join_sent_title),
                    icon = CyrorioIcons.noticeOk,
                )
            }
            // A declined request has no action and no custom icon, so the viewer cannot resend
            // from this card.
            JoinRequest.Declined -> Banner(
                stringResource(Res.string.event_join_declined_text),
                notice = Notice.Error,
                title = stringResource(Res.string.event_join_declined_title),
            )
        }
    }
}

/**
 * over selects the past-tense title and counts, and it is passed on to PeopleLines. A null onOpen
 * makes the block non-clickable. remind defaults to the item's remindState for detail.endsAt, and
 * RemindRow appears only when remind is non-null.
 */
@Composable
fun PeopleSection(
    detail: EventDetail,
    participants: List<Participant>,
    counts: RsvpCounts?,
    over: Boolean,
    onOpen: (() -> Unit)?,
    onRemind: () -> Unit = {},
    remind: RemindState? = detail.item.remindState(detail.endsAt),
) {
    val colors = CyrorioTheme.colors
    val item = detail.item
    // идущие из списка участников, а если там пусто — из самого события
    val going = participants.filter { it.rsvp == Rsvp.Going }.map { it.person }.ifEmpty { item.going }
    // Takes the larger of the event counter and the list size, so neither can understate the
    // total. For example, goingCount 3 with 5 listed people gives 5, and goingCount 10 with 2
    // listed gives 10.
    val total = max(item.goingCount, going.size)
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
        // The header count comes from peopleCount, which reads event fields rather than the
        // participants list.
        SectionTitle(
            stringResource(if (over) Res.string.event_people_past else Res.string.event_people),
            peopleCount(item, over),
        )
        Column(
            Modifier.fillMaxWidth().clip(CyrorioTheme.shapes.lg).background(colors.bgRaised),
        ) {
            // clickable is applied before padding, so the whole padded area is the tap target when
            // onOpen is set.
            Column(
                Modifier.fillMaxWidth()
                    .then(
                        if (onOpen != null) Modifier.clickable(role = Role.Button, onClick = onOpen)
                        else Modifier
                    )
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            ) {
                // The click flag is passed down so FacesRow can reflect whether the block opens
                // something.
                FacesRow(going, participants, total, onOpen != null)
                PeopleLines(item, participants, counts, over, remind != null)
            }
            // RemindRow sits outside the clickable column, so taps on it do not trigger onOpen.
            remind?.let { RemindRow(item, it, participants, detail.owner.name, onRemind) }
        }
    }
}

/**
 * Draws at most PEOPLE_FACES avatars, then a "+N" circle for everyone else counted in total. For
 * example, 3 people with total 10 shows 3 faces and +7, and 6 people with total 6 shows 4 faces
 * and +2.
 */
@Composable
fun Faces(going: List<Person>, total: Int) {
    val colors = CyrorioTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        AvatarStack(
            going.take(PEOPLE_FACES).map { it.avatar() },
            size = 28.dp, ringColor = colors.bgRaised,
        )
        // If total is smaller than the number of faces shown, more is zero or negative and no
        // circle is drawn.
        val more = total - min(going.size, PEOPLE_FACES)
        if (more > 0) {
            // кружок «+N» заходит на последний аватар
            Box(
                Modifier
                    .padding(start = 0.dp)
                    .offset(x = (-8).dp)
                    .heightIn(min = 32.dp)
                    .widthIn(min = 32.dp)
                    .border(2.dp, colors.bgRaised, CircleShape)
                    .background(colors.bgFill, CircleShape)
                    .padding(horizontal = CyrorioTheme.spacing.s2),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(Res.string.event_people_more_faces, more),
                    color = colors.ink,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * Lists the first NAMED people separated by ", ". A deleted person shows the deleted-user label,
 * and a person with an empty first name falls back to the full name. The label lambda is
 * remembered with the resolved string as its key, so it is rebuilt only when that string changes.
 */
@Composable
fun namesOf(going: List<Person>): String {
    val deleted = stringResource(Res.string.events_deleted_user)
    val label = remember(deleted) {
        { it: Person ->
            if (it.deleted) deleted else firstNameOf(it.name).ifEmpty { it.name }
        }
    }
    return going.take(NAMED).joinToString(", ", transform = label)
}

/**
 * cancelled is checked first, so a cancelled past event still shows the planned count from
 * goingCount. A past event shows goingWithGuests. Otherwise the result is "X of Y", where Y is
 * participantCount plus guestCount.
 */
@Composable
private fun peopleCount(item: EventItem, over: Boolean): String = when {
    item.cancelled -> pluralStringResource(
        Res.plurals.event_count_planned, item.goingCount, item.goingCount,
    )
    over -> pluralStringResource(
        Res.plurals.event_count_went, item.goingWithGuests, item.goingWithGuests,
    )
    else -> stringResource(
        Res.string.event_people_of, item.goingWithGuests, item.participantCount + item.guestCount,
    )
}

/**
 * The going chip is always added, even at zero, and uses the "went" plural for past events. For
 * past events it is the only chip. Otherwise maybe, pending and not-going chips follow in that
 * order, each only when its count is above zero.
 */
@Composable
fun chips(counts: RsvpCounts, over: Boolean): List<Pair<String, ChipTone>> = buildList {
    add(
        pluralStringResource(
            if (over) Res.plurals.event_count_went else Res.plurals.event_count_going,
            counts.going, counts.going,
        ) to ChipTone.Go
    )
    if (!over) {
        if (counts.maybe > 0) {
            // maybe is formatted with a plain string resource rather than a plural one, unlike the
            // other chips.
            add(stringResource(Res.string.event_count_maybe, counts.maybe) to ChipTone.Neutral)
        }
        if (counts.pending > 0) {
            add(
                pluralStringResource(Res.plurals.event_count_pending, counts.pending, counts.pending)
                    to ChipTone.Muted
            )
        }
        if (counts.notGoing > 0) {
            add(
                pluralStringResource(Res.plurals.event_count_no, counts.notGoing, counts.notGoing)
                    to ChipTone.Neutral
            )
        }
    }
}

/** Сколько строк описания видно до «ещё». */
private const val ABOUT_LINES = 6

/**
 * Shows the text cut off at ABOUT_LINES lines with a "more" link. Once the link is tapped the text
 * stays expanded, because nothing sets expanded back to false. Both flags are held in
 * rememberSaveable, so they survive configuration changes.
 */
@Composable
fun AboutSection(text: String) {
    val colors = CyrorioTheme.colors
    var expanded by rememberSaveable { mutableStateOf(false) }
    var overflowing by rememberSaveable { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        SectionTitle(stringResource(Res.string.event_about), count = null)
        // Overflow is measured only while the text is collapsed, because an expanded layout never
        // overflows. Measuring then would clear the flag, though once expanded the link is hidden
        // anyway.
        Text(
            text, color = colors.ink, style = CyrorioTheme.typography.body,
            maxLines = if (expanded) Int.MAX_VALUE else ABOUT_LINES,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { if (!expanded) overflowing = it.hasVisualOverflow },
        )
        // The link appears only after a layout pass has reported overflow, so short text never
        // shows it.
        if (overflowing && !expanded) {
            // heightIn with the tap size gives the link a minimum touch height, even though the
            // text itself is small.
            Text(
                stringResource(Res.string.event_more),
                color = colors.accentInk,
                style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
                modifier = Modifier
                    .heightIn(min = CyrorioTheme.sizes.tap)
                    .clip(CyrorioTheme.shapes.sm)
                    .clickable(role = Role.Button) { expanded = true }
                    .padding(vertical = CyrorioTheme.spacing.s3),
            )
        }
    }
}

/**
 * The title is marked as a heading for accessibility services. The optional count is drawn muted,
 * bottom-aligned, and lifted 2dp so it lines up with the larger title text.
 */
@Composable
fun SectionTitle(text: String, count: String?) {
    Row(
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        Text(
            text, color = CyrorioTheme.colors.ink, style = CyrorioTheme.typography.section,
            modifier = Modifier.semantics { heading() },
        )
        if (count != null) {
            Text(
                count, color = CyrorioTheme.colors.inkMuted, style = CyrorioTheme.typography.subhead,
                modifier = Modifier.padding(bottom = 2.dp),
            )
        }
    }
}
