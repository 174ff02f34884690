/*
 * Renders the date-poll card of an event from a DecidePollState: a header, one row per option with
 * its vote share, a removal confirmation, a footer and the owner's closing button. When the state
 * has no poll, it shows a "no poll" card instead, and only once loading has finished. User actions
 * go out through callbacks, mostly as DecidePollAction values passed to onAction. The only state
 * kept here is which row is awaiting confirmation of removal. pollDateLabel formats an option's
 * start instant in the event's timezone.
 */
package ru.cyrorio.app.feature.poll

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight

import kotlin.time.Instant

import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.poll_add_date
import cyrorio.shared.generated.resources.poll_choose
import cyrorio.shared.generated.resources.poll_no_votes
import cyrorio.shared.generated.resources.poll_none_guest
import cyrorio.shared.generated.resources.poll_none_owner
import cyrorio.shared.generated.resources.poll_start
import cyrorio.shared.generated.resources.poll_tag
import cyrorio.shared.generated.resources.poll_tag_closed
import cyrorio.shared.generated.resources.poll_title
import cyrorio.shared.generated.resources.poll_votes
import cyrorio.shared.generated.resources.weekdays_short

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.section
import ru.cyrorio.app.feature.events.zoneOf

/**
 * Every option row and the confirmation dialog are built on each recomposition from the current
 * poll. Only the pending removal lives in remember, so it is kept across recompositions but lost
 * when this composable leaves the composition.
 */
@Composable
fun DatePollSection(
    state: DecidePollState,
    timezone: String,
    isOwner: Boolean,
    onAction: (DecidePollAction) -> Unit,
    onAddDate: () -> Unit,
    onResults: () -> Unit,
    onClose: () -> Unit = {},
    onStart: () -> Unit = {},
) {
    val c = CyrorioTheme.colors
    val poll = state.poll
    if (poll == null) {
        // «Нет голосования» — только если загрузка завершилась (иначе ничего не показываем,
        // чтобы не мигало). Владелец может явно запустить голосование.
        if (state.loaded) NoPoll(isOwner, state.busy, onStart)
        return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(c.bgRaised)
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        PollHeader(poll.closed)
        // Keeps the divisor at least one so a poll with no voters gives shares of 0 instead of
        // dividing by zero. For example, with 0 voters total is 1 and every share is 0; with 4
        // voters an option with 3 votes gets 0.75.
        val total = poll.voters.coerceAtLeast(1)
        // Ряд, ожидающий подтверждения удаления — локальное UI-состояние.
        val pendingRemoval = remember { mutableStateOf<PollChoice?>(null) }
        poll.options.forEach { opt ->
            val label = opt.startsAt?.let { pollDateLabel(it, timezone) } ?: opt.label
            val share = opt.votes.toFloat() / total
            val leading = opt.id == poll.chosenId
            // A row accepts votes only while the poll is open and no request is in flight.
            val enabled = !poll.closed && !state.busy
            PollOptionRow(
                opt,
                label,
                share,
                leading,
                enabled,
                poll.multiple,
                // Удаление ряда — через свою модалку подтверждения и только там, где это разрешает canRemoveOption.
                opt.takeIf { canRemoveOption(poll, it, isOwner, state.myId) }
                    ?.let { { pendingRemoval.value = it } },
                { onAction(DecidePollAction.Toggle(opt.id)) },
            )
        }
        // RemoveOptionConfirm always receives a label, which is null while nothing is pending.
        // Confirming dispatches RemoveOption for the pending option's id. Dismissing clears the
        // pending row.
        val pending = pendingRemoval.value
        RemoveOptionConfirm(
            pending?.let { opt -> opt.startsAt?.let { pollDateLabel(it, timezone) } ?: opt.label },
            { pending?.let { onAction(DecidePollAction.RemoveOption(it.id)) } },
            { pendingRemoval.value = null },
        )
        // The footer comes before the owner's action button, so the button is the last element of
        // the card.
        PollFooter(poll, isOwner, onAddDate, onResults)
        PollActions(poll, isOwner, state.busy, onClose)
    }
}

/**
 * Shown in place of the poll card when no poll exists. Guests see only the explanatory text. The
 * owner also gets a start button that shows a loading state while busy.
 */
@Composable
private fun NoPoll(isOwner: Boolean, busy: Boolean, onStart: () -> Unit) {
    val c = CyrorioTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(c.bgRaised)
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // Passes an open-poll tag, since no closed poll exists to describe.
        PollHeader(closed = false)
        Text(
            stringResource(if (isOwner) Res.string.poll_none_owner else Res.string.poll_none_guest),
            color = c.inkMuted,
            style = CyrorioTheme.typography.subhead,
        )
        // Запуск — только владелец.
        if (isOwner) {
            CyrorioButton(
                text = stringResource(Res.string.poll_start),
                onClick = onStart,
                style = ButtonStyle.Secondary,
                loading = busy,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * The title takes the remaining width through weight(1f), which pushes the status pill to the end
 * of the row. The pill's text depends on whether the poll is closed.
 */
@Composable
private fun PollHeader(closed: Boolean) {
    val c = CyrorioTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(Res.string.poll_title),
            style = CyrorioTheme.typography.section,
            color = c.ink,
            modifier = Modifier.weight(1f),
        )
        Text(
            stringResource(if (closed) Res.string.poll_tag_closed else Res.string.poll_tag),
            style = CyrorioTheme.typography.caption,
            color = c.ink,
            modifier = Modifier
                .clip(CircleShape)
                .background(c.bgFill)
                .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s1),
        )
    }
}

/**
 * The left slot shows either plain "no votes" text or a link to the results, labelled with the
 * plural form for the voter count. That slot takes the remaining width, so the "add date" action
 * stays at the end.
 */
@Composable
private fun PollFooter(poll: EventPoll, isOwner: Boolean, onAddDate: () -> Unit, onResults: () -> Unit) {
    val c = CyrorioTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (poll.voters == 0) {
            Text(
                stringResource(Res.string.poll_no_votes),
                style = CyrorioTheme.typography.footnote,
                color = c.inkMuted,
                modifier = Modifier.weight(1f),
            )
        } else {
            // «Кто как проголосовал» — ссылка, а не блочная кнопка.
            val votesLabel = pluralStringResource(Res.plurals.poll_votes, poll.voters, poll.voters)
            Box(Modifier.weight(1f)) {
                ResultsLink(votesLabel, onResults)
            }
        }
        // Adding a date is offered only on an open poll, and only when suggestions are allowed or
        // the viewer is the owner.
        if (!poll.closed && (poll.suggestions || isOwner)) {
            Text(
                stringResource(Res.string.poll_add_date),
                style = CyrorioTheme.typography.subhead,
                color = c.accentInk,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .clip(CyrorioTheme.shapes.sm)
                    .clickable(role = Role.Button, onClick = onAddDate)
                    .padding(
                        start = CyrorioTheme.spacing.s2,
                        top = CyrorioTheme.spacing.s2,
                        bottom = CyrorioTheme.spacing.s2,
                    ),
            )
        }
    }
}

/**
 * Only the owner of an open poll with at least one option sees this button. It stays visible but
 * disabled while busy, and it calls onClose.
 */
@Composable
private fun PollActions(poll: EventPoll, isOwner: Boolean, busy: Boolean, onClose: () -> Unit) {
    if (!poll.closed && isOwner && poll.options.isNotEmpty()) {
        CyrorioButton(
            text = stringResource(Res.string.poll_choose),
            onClick = onClose,
            style = ButtonStyle.Secondary,
            enabled = !busy,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// Дата опции голосования: «ср, 16 июля · 16:00» в заданной таймзоне.
@Composable
fun pollDateLabel(at: Instant, timezone: String): String {
    // The instant is converted to local date-time in the zone that zoneOf resolves from the
    // timezone string.
    val zone = zoneOf(timezone)
    val local = at.toLocalDateTime(zone)
    val weekdays = stringArrayResource(Res.array.weekdays_short)
    val months = stringArrayResource(Res.array.months_genitive)
    // Weekday and month names are looked up by enum ordinal, so the arrays are read starting from
    // Monday and January. If an array is shorter than expected, the name becomes empty instead of
    // throwing.
    val weekday = weekdays.getOrElse(local.dayOfWeek.ordinal) { "" }
    val month = months.getOrElse(local.month.ordinal) { "" }
    // Minutes are zero-padded and hours are not, so 9:05 is shown as "9:05" and 16:00 as "16:00".
    return "$weekday, ${local.day} $month · " +
        "${local.hour}:${local.minute.toString().padStart(2, '0')}"
}
