/*
 * Turns poll state and option timestamps into localized display text and confirmation dialogs. The
 * subtitle picks one of four strings by the closed and multiple flags and inserts a pluralized
 * voter count. The date helpers convert an Instant to local time in the given timezone through
 * zoneOf, then index the weekday and month string arrays by enum ordinal. Each confirm dialog is
 * open only while its choice is non-null, and confirming calls onConfirm with that choice before
 * onDismiss.
 */
package ru.cyrorio.app.feature.poll

import androidx.compose.runtime.Composable
import kotlin.time.Instant
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.place_pick_text
import cyrorio.shared.generated.resources.place_pick_title
import cyrorio.shared.generated.resources.poll_pick_cancel
import cyrorio.shared.generated.resources.poll_pick_confirm
import cyrorio.shared.generated.resources.poll_pick_text
import cyrorio.shared.generated.resources.poll_pick_title
import cyrorio.shared.generated.resources.poll_results_sub_closed_multiple
import cyrorio.shared.generated.resources.poll_results_sub_closed_single
import cyrorio.shared.generated.resources.poll_results_sub_multiple
import cyrorio.shared.generated.resources.poll_results_sub_single
import cyrorio.shared.generated.resources.poll_votes
import cyrorio.shared.generated.resources.weekdays_accusative
import cyrorio.shared.generated.resources.weekdays_full
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.feature.events.zoneOf

/** Собирает подпись под заголовком в зависимости от состояния опроса. */
@Composable
internal fun resultsSubtitle(poll: EventPoll): String {
    // The voter count is passed twice: once as the quantity that selects the plural form, and once
    // as the format argument shown in the text.
    val votesStr = pluralStringResource(Res.plurals.poll_votes, poll.voters, poll.voters)
    val key = when {
        // Branch order matters because closed is tested before multiple, so a closed
        // multiple-choice poll never falls through to the open multiple string.
        poll.closed && poll.multiple -> Res.string.poll_results_sub_closed_multiple
        poll.closed -> Res.string.poll_results_sub_closed_single
        poll.multiple -> Res.string.poll_results_sub_multiple
        else -> Res.string.poll_results_sub_single
    }
    return stringResource(key, votesStr)
}

/** Полная дата варианта: день недели, число, месяц и время. */
@Composable
internal fun pollDateFull(at: Instant, timezone: String): String {
    val dt = at.toLocalDateTime(zoneOf(timezone))
    val weekdays = stringArrayResource(Res.array.weekdays_full)
    val months = stringArrayResource(Res.array.months_genitive)
    // Ordinals start at 0 with Monday, so the array must list Monday first; an index past the
    // array's end gives an empty string instead of throwing.
    val wday = weekdays.getOrElse(dt.dayOfWeek.ordinal) { "" }
    val mon = months.getOrElse(dt.month.ordinal) { "" }
    // Only minutes are zero-padded, so 9 hours 5 minutes renders as "9:05" and 14:30 as "14:30".
    return "$wday, ${dt.day} $mon · ${dt.hour}:${dt.minute.toString().padStart(2, '0')}"
}

// ─── Диалог подтверждения выбора ──────────────────────────────────────────────

@Composable
internal fun PickConfirm(
    choice: PollChoice?,
    timezone: String,
    onConfirm: (PollChoice) -> Unit,
    onDismiss: () -> Unit,
) {
    // dt stays null when there is no choice or the choice has no startsAt.
    val dt = choice?.startsAt?.toLocalDateTime(zoneOf(timezone))
    val weekdays = stringArrayResource(Res.array.weekdays_accusative)
    val months = stringArrayResource(Res.array.months_genitive)
    // When dt is null, the text falls back to index 0 and day 0, but the dialog is then closed, so
    // that text is never shown.
    val datePart =
        "${weekdays.getOrElse(dt?.dayOfWeek?.ordinal ?: 0) { "" }}, ${dt?.day ?: 0} ${months.getOrElse(dt?.month?.ordinal ?: 0) { "" }}"
    val timePart = dt?.let { "${it.hour}:${it.minute.toString().padStart(2, '0')}" } ?: ""
    // Confirming runs onConfirm and then onDismiss, which lets the caller clear the pending choice
    // and close the dialog.
    ConfirmDialog(
        open = choice != null && dt != null,
        title = stringResource(Res.string.poll_pick_title, datePart),
        text = stringResource(Res.string.poll_pick_text, timePart),
        confirmText = stringResource(Res.string.poll_pick_confirm),
        cancelText = stringResource(Res.string.poll_pick_cancel),
        onConfirm = {
            choice?.let { onConfirm(it) }
            onDismiss()
        },
        onDismiss = onDismiss,
    )
}

/** Подтверждение выбора места. */
@Composable
internal fun PlacePickConfirm(
    choice: PollChoice?,
    onConfirm: (PollChoice) -> Unit,
    onDismiss: () -> Unit,
) {
    // When choice is null the title gets an empty label, and the dialog is not open.
    ConfirmDialog(
        open = choice != null,
        title = stringResource(Res.string.place_pick_title, choice?.label ?: ""),
        text = stringResource(Res.string.place_pick_text),
        confirmText = stringResource(Res.string.poll_pick_confirm),
        cancelText = stringResource(Res.string.poll_pick_cancel),
        onConfirm = {
            choice?.let { onConfirm(it) }
            onDismiss()
        },
        onDismiss = onDismiss,
    )
}
