/*
 * Draws one EventItem in three layouts: a large card with a 16:9 cover, a compact list row, and a
 * mini card that asks for an answer. Each layout takes colors, spacing, shapes and type from
 * CyrorioTheme. Each one changes sizes, line limits or alignment when isLargeFont reports a system
 * font scale of at least 1.3. Tapping the card or row area calls onOpen, and the answer buttons
 * call onAnswer with the chosen Rsvp. The answering argument only marks a button, so the caller
 * holds that state and passes it back in. Date texts, statuses and pill contents come from helpers
 * such as eventDates, coverStatus, rowStatus, rowEnd and deadline.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_invites
import cyrorio.shared.generated.resources.events_join
import cyrorio.shared.generated.resources.events_rsvp_group
import cyrorio.shared.generated.resources.events_rsvp_group_for
import ru.cyrorio.app.core.designsystem.CoverBadge
import ru.cyrorio.app.core.designsystem.EventCover
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.event.Deadline
import ru.cyrorio.app.feature.event.deadline
import ru.cyrorio.app.feature.event.dueText

/**
 * Width to height of the large card cover. aspectRatio derives the height from the full width, so
 * a card 360 dp wide gets a cover 202.5 dp tall.
 */
private const val COVER_RATIO = 16f / 9f
/**
 * Threshold for isLargeFont: a fontScale of 1.3 counts as large, and 1.29 does not.
 */
private const val LARGE_FONT = 1.3f

/** Крупный шрифт: системный масштаб шрифта не меньше [LARGE_FONT]. */
@Composable
fun isLargeFont(): Boolean = LocalDensity.current.fontScale >= LARGE_FONT

/** Большая карточка: обложка 16:9 с датой и статусом, заголовок,
 *  когда · где, кто пойдёт, теги; ниже — кнопка записи или кнопки ответа. */
@Composable
fun EventCardLarge(
    item: EventItem,
    onOpen: () -> Unit,
    onAnswer: (Rsvp) -> Unit,
    modifier: Modifier = Modifier,
    onJoin: () -> Unit = {},
    /** Ответ, который отмечают кнопки ответа. */
    answering: Rsvp? = null,
) {
    val colors = CyrorioTheme.colors
    // Computed once and used twice: the badge text goes in the cover's top-start corner, and the
    // full text goes under the title.
    val dates = eventDates(item)
    // May be null. Then the cover gets no top-end badge and the clickable area gets no state
    // description.
    val status = coverStatus(item)
    Column(modifier.fillMaxWidth()) {
        // Карточка — одна кнопка; статус обложки озвучивается как её состояние.
        Column(
            Modifier
                .clickable(role = Role.Button, onClick = onOpen)
                .semantics { status?.let { stateDescription = it.text } },
        ) {
            // The top-end slot gets a composable lambda only when status exists, so a null status
            // leaves that corner empty.
            EventCover(
                look = item.look(),
                title = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(COVER_RATIO),
                cancelled = item.cancelled,
                topStart = {
                    DateBadge(item, dates.badge)
                },
                topEnd = status?.let { s -> @Composable { CoverBadge(s.text, s.background, s.ink) } },
            )
            // The 2 dp side inset matches the join and answer buttons below, so the text and the
            // buttons line up.
            Column(
                Modifier.padding(start = 2.dp, top = CyrorioTheme.spacing.s3, end = 2.dp),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
            ) {
                TitleWithUnread(item, CyrorioTheme.typography.headline)
                WhenWhere(item, dates.full)
                Going(item, goingWidget = false, colors.bg, Modifier.padding(top = CyrorioTheme.spacing.s1))
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                    verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                ) {
                    Tags(item)
                }
            }
        }
        // Нет ни ответа, ни заявки, событие не отменено — предлагаем записаться.
        if (item.rsvp == null && item.joinRequest == null && !item.cancelled) {
            JoinButton(onJoin, Modifier.padding(start = 2.dp, top = CyrorioTheme.spacing.s3, end = 2.dp))
        }
        // Кнопки ответа — когда ответ ждут ([Rsvp.Pending]) или он уже выбран,
        // и событие не отменено.
        if ((item.rsvp == Rsvp.Pending || answering != null) && !item.cancelled) {
            // This block shows while the caller keeps passing answering. Once item.rsvp is no
            // longer Pending and answering is null, the buttons disappear.
            RsvpButtons(
                label = stringResource(Res.string.events_rsvp_group),
                onAnswer = onAnswer,
                compact = false,
                modifier = Modifier.padding(start = 2.dp, top = CyrorioTheme.spacing.s2, end = 2.dp),
                answered = answering,
            )
        }
    }
}

/**
 * Кнопка записи на событие во всю ширину карточки.
 */
@Composable
private fun JoinButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    val colors = CyrorioTheme.colors
    // Large font raises the button's minimum height from 40 dp to 52 dp so the larger label has
    // room.
    val largeFont = isLargeFont()
    // clip comes before background and clickable, so both the fill and the press feedback follow
    // the pill shape.
    Box(
        modifier
            .fillMaxWidth()
            .heightIn(min = if (largeFont) 52.dp else 40.dp)
            .clip(CyrorioTheme.shapes.pill)
            .background(colors.accent)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(Res.string.events_join),
            color = colors.onAccent,
            style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * Строка списка: обложка 56 dp (72 dp при крупном шрифте), заголовок,
 * подпись (когда · где, либо итог для прошедших), пилюли статуса и конца.
 *
 * [inDay] — вместо дат в подписи показывается время начала.
 */
@Composable
fun EventRow(
    item: EventItem,
    past: Boolean,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
    inDay: Boolean = false,
) {
    val colors = CyrorioTheme.colors
    val largeFont = isLargeFont()
    // past is checked first, so a past row shows pastSubtitle even when inDay is true. Otherwise
    // the start time (inDay) or the short dates are joined to the place with a middle dot, giving
    // "time · place".
    val sub = when {
        past -> pastSubtitle(item)
        inDay -> "${dayTime(item)} · ${placeText(item)}"
        else -> "${eventDates(item).short} · ${placeText(item)}"
    }
    // With large font the subtitle may take three lines, and the row then aligns its children to
    // the top instead of centring them.
    Row(
        modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onOpen)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = if (largeFont) Alignment.Top else Alignment.CenterVertically,
    ) {
        // The cover is 56 dp, or 72 dp with large font. The past and cancelled flags are passed on
        // to EventCover.
        EventCover(
            look = item.look(),
            title = item.title,
            modifier = Modifier.size(if (largeFont) 72.dp else 56.dp),
            shape = CyrorioTheme.shapes.sm,
            cancelled = item.cancelled,
            past = past,
        )
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Title(item, CyrorioTheme.typography.headline)
            Text(
                sub,
                style = CyrorioTheme.typography.subhead,
                color = colors.inkMuted,
                maxLines = if (largeFont) 3 else 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A status pill is added under the subtitle only when rowStatus returns data for this
            // item.
            rowStatus(item)?.let { Pill(it, Modifier.padding(top = CyrorioTheme.spacing.s1)) }
        }
        // Пилюля конца справа — только у непрошедших.
        if (!past) rowEnd(item)?.let { Pill(it) }
    }
}

/**
 * Миникарточка: обложка, заголовок, кто приглашает · даты, срок ответа
 * и кнопки ответа.
 */
@Composable
fun EventMiniCard(
    item: EventItem,
    onOpen: () -> Unit,
    onAnswer: (Rsvp) -> Unit,
    modifier: Modifier = Modifier,
    /** Ответ, который отмечают кнопки ответа. */
    answering: Rsvp? = null,
) {
    val colors = CyrorioTheme.colors
    val largeFont = isLargeFont()
    // A blank owner name gives an empty inviter. Otherwise the resource is formatted with the
    // result of firstNameOf for the owner's name.
    val inviter = if (item.ownerName.isBlank()) "" else stringResource(Res.string.events_invites, firstNameOf(item.ownerName))
    // Blank parts are dropped before joining, so there is never a dangling separator. With both
    // parts the text reads inviter · short dates, and with neither it is empty.
    val meta = listOf(inviter, eventDates(item).short).filter { it.isNotBlank() }.joinToString(" · ")
    Column(
        modifier
            .background(colors.bgRaised, CyrorioTheme.shapes.lg)
            .padding(CyrorioTheme.spacing.s3),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // Only this top row opens the event. The answer buttons sit outside it, so tapping them
        // does not also call onOpen. Clipping before clickable keeps the press feedback inside the
        // small rounded shape.
        Row(
            Modifier
                .padding(bottom = CyrorioTheme.spacing.s3)
                .clip(CyrorioTheme.shapes.sm)
                .clickable(role = Role.Button, onClick = onOpen),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The mini card's cover stays 56 dp even with large font, unlike EventRow.
            EventCover(item.look(), item.title, Modifier.size(56.dp), shape = CyrorioTheme.shapes.sm)
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The title may wrap to two lines before it is cut with an ellipsis.
                Text(
                    text = item.title,
                    style = CyrorioTheme.typography.callout.copy(fontWeight = FontWeight.SemiBold),
                    color = colors.ink,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = meta,
                    style = CyrorioTheme.typography.footnote.copy(fontSize = 14.sp),
                    color = colors.inkMuted,
                    maxLines = if (largeFont) 2 else 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The due pill appears only when the item has a deadline, and dueStyle picks its
                // colors from the deadline case.
                item.deadline()?.let { d ->
                    Pill(PillData(dueText(d), dueStyle(d)), Modifier.padding(top = 2.dp))
                }
            }
        }
        // Unlike the large card, the mini card shows compact answer buttons with no Pending or
        // cancelled check. The group label is formatted with the event title.
        RsvpButtons(
            label = stringResource(Res.string.events_rsvp_group_for, item.title),
            onAnswer = onAnswer,
            compact = true,
            answered = answering,
        )
    }
}

/**
 * Maps each deadline case to pill colors: a far deadline uses the info notice colors, a soon one
 * uses the warning colors, and a passed one uses the neutral fill with muted ink.
 */
@Composable
private fun dueStyle(deadline: Deadline) = with(CyrorioTheme.colors) {
    // The when is used as a value with no else branch, so it must cover every Deadline case.
    // Adding a new case fails to compile here until it gets a style.
    when (deadline) {
        is Deadline.Far -> PillStyle(notice.info.bg, notice.info.ink)
        is Deadline.Soon -> PillStyle(notice.warning.bg, notice.warning.ink)
        Deadline.Passed -> PillStyle(bgFill, inkMuted)
    }
}
