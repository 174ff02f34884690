/*
 * Composables for the date-vote part of the event form: a switch that turns voting on, switches
 * for the vote rules, a strip of candidate dates, and a warning for a clashing event. VoteToggle
 * and VoteRulesRows both draw through SwitchRow. None of them holds form state. VoteToggle and
 * VoteDates send EventFormAction values to onAction, while VoteRulesRows hands back a changed
 * VoteRules to its caller. ClashBanner reads only the other event and formats its times in that
 * event's own timezone.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import kotlin.time.Clock

import kotlinx.datetime.LocalDate
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn

import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.form_clash_text
import cyrorio.shared.generated.resources.form_clash_title
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.poll_new_multiple
import cyrorio.shared.generated.resources.vote_suggest
import cyrorio.shared.generated.resources.vote_toggle
import cyrorio.shared.generated.resources.vote_toggle_text
import cyrorio.shared.generated.resources.weekdays_short

import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioSwitch
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.MyDays
import ru.cyrorio.app.feature.events.zoneOf

/** The switch that turns the event into a vote on dates. */
@Composable
fun VoteToggle(draft: EventDraft, onAction: (EventFormAction) -> Unit) {
    SwitchRow(
        title = stringResource(Res.string.vote_toggle),
        text = stringResource(Res.string.vote_toggle_text),
        on = draft.vote,
        onChange = { onAction(EventFormAction.Vote(it)) },
    )
}

/** Switches for the vote rules: multiple choice and suggestions. */
@Composable
fun VoteRulesRows(rules: VoteRules, suggestText: String, onChange: (VoteRules) -> Unit) {
    // copy keeps the other rule as it was, so each switch changes only its own flag.
    SwitchRow(
        title = stringResource(Res.string.poll_new_multiple),
        text = null,
        on = rules.multiple,
        onChange = { onChange(rules.copy(multiple = it)) },
    )
    ListDivider(inset = 16.dp)
    SwitchRow(
        title = stringResource(Res.string.vote_suggest),
        text = suggestText,
        on = rules.suggestions,
        onChange = { onChange(rules.copy(suggestions = it)) },
    )
}

/** A labelled switch row: title, optional muted secondary line, trailing switch; tappable
 * by the row. */
@Composable
fun SwitchRow(title: String, text: String?, on: Boolean, onChange: (Boolean) -> Unit) {
    val colors = CyrorioTheme.colors
    // The whole row is toggleable and the switch gets the same onChange, so a tap on either
    // reports the new value. The row is at least 60.dp tall when a second line is shown, and the
    // theme's row size otherwise.
    Row(
        modifier = Modifier.fillMaxWidth()
            .toggleable(value = on, role = Role.Switch, onValueChange = onChange)
            .heightIn(min = if (text == null) CyrorioTheme.sizes.row else 60.dp)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text the width left after the switch, which keeps the switch at the
        // end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = CyrorioTheme.typography.body, color = colors.ink)
            if (text != null) Text(text, style = CyrorioTheme.typography.subhead, color = colors.inkMuted)
        }
        CyrorioSwitch(checked = on, onChange = onChange)
    }
}

/** The strip of dates to vote on, with busy days marked; "today" follows the draft's timezone. */
@Composable
fun VoteDates(draft: EventDraft, busy: Set<LocalDate>, onAction: (EventFormAction) -> Unit) {
    // Keyed on the timezone, today is worked out again when the draft's timezone changes, and is
    // reused on recompositions while it stays the same.
    val today = remember(draft.timezone) { Clock.System.todayIn(zoneOf(draft.timezone)) }
    DateStrip(
        selected = draft.voteDates,
        busy = busy,
        today = today,
        onToggle = { onAction(EventFormAction.ToggleVoteDate(it)) },
        onAdd = { onAction(EventFormAction.AddVoteDates(it)) },
        modifier = Modifier.padding(vertical = CyrorioTheme.spacing.s3),
    )
}

/** A warning naming the clashing event and when it runs; shows nothing if that event has no
 * start time. */
@Composable
fun ClashBanner(other: EventItem) {
    // With no start time the function returns before emitting anything, so no banner is shown.
    val start = other.startsAt ?: return
    val zone = zoneOf(other.timezone)
    val s = start.toLocalDateTime(zone)
    // An event without an end is shown as running MyDays.USUAL_LENGTH from its start. Both ends
    // are converted in the same zone.
    val e = (other.endsAt ?: start.plus(MyDays.USUAL_LENGTH)).toLocalDateTime(zone)
    // The enum ordinal indexes the resource array, and an index outside the array gives an empty
    // name instead of throwing. The month lookup below works the same way.
    val day = stringArrayResource(Res.array.weekdays_short).getOrElse(s.dayOfWeek.ordinal) { "" }
    val month = stringArrayResource(Res.array.months_short).getOrElse(s.month.ordinal) { "" }
    // Hours are not padded but minutes are, so a start of 9:05 and an end of 10:30 give
    // "9:05–10:30".
    val timeRange = "${s.hour}:${s.minute.toString().padStart(2, '0')}\u2013" +
        "${e.hour}:${e.minute.toString().padStart(2, '0')}"
    // Only the start's date is shown, for example "<weekday>, 3 <month> · 9:05–10:30", even when
    // the end falls on a later day.
    val whenText = "$day, ${s.day} $month \u00b7 $timeRange"
    // The formatted time goes into the body string and the other event's title goes into the
    // heading.
    Banner(
        text = stringResource(Res.string.form_clash_text, whenText),
        notice = Notice.Warning,
        title = stringResource(Res.string.form_clash_title, other.title),
    )
}
