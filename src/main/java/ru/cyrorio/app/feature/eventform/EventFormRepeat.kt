/*
 * Renders the repeat part of the event form: a row and a footnote that describe the current rule,
 * and a sheet for choosing a frequency and an end date. RepeatField owns whether the sheet is open
 * and turns each pick into EventFormAction.Repeat. The sheet keeps its own copy of the rule, so it
 * redraws at once while each edit is also sent upward. Frequency and end date always travel
 * together as one RepeatRule. The end date picker reuses DateTimeSheet with the time hidden, and
 * the text helpers build labels from string resources using the weekday in dative form or the day
 * of the month.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.repeat_biweekly
import cyrorio.shared.generated.resources.repeat_biweekly_when
import cyrorio.shared.generated.resources.repeat_endless
import cyrorio.shared.generated.resources.repeat_forever
import cyrorio.shared.generated.resources.repeat_hint
import cyrorio.shared.generated.resources.repeat_label
import cyrorio.shared.generated.resources.repeat_monthly
import cyrorio.shared.generated.resources.repeat_monthly_when
import cyrorio.shared.generated.resources.repeat_none
import cyrorio.shared.generated.resources.repeat_row
import cyrorio.shared.generated.resources.repeat_rules
import cyrorio.shared.generated.resources.repeat_series_note
import cyrorio.shared.generated.resources.repeat_unavailable
import cyrorio.shared.generated.resources.repeat_until
import cyrorio.shared.generated.resources.repeat_value_biweekly
import cyrorio.shared.generated.resources.repeat_value_monthly
import cyrorio.shared.generated.resources.repeat_weekly
import cyrorio.shared.generated.resources.repeat_will_create
import cyrorio.shared.generated.resources.weekdays_dative

import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * The repeating-event section of the form. The row is disabled while a
 * hint is given, and the hint replaces the summary below it.
 */
@Composable
internal fun RepeatField(
    state: EventFormState,
    disabledHint: String?,
    onAction: (EventFormAction) -> Unit,
) {
    val colors = CyrorioTheme.colors
    val draft = state.draft
    // The sheet starts open only when the form is in edit mode with open == FormOpen.Repeat.
    // remember reads this once at first composition, so a later change of state.mode does not
    // reopen the sheet, and onDismiss is the only thing that closes it.
    var repeatOpen by remember { mutableStateOf((state.mode as? FormMode.Edit)?.open == FormOpen.Repeat) }
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        SectionLabel(stringResource(Res.string.repeat_label))
        // The row is clickable only when disabledHint is null, which is the same test that makes
        // the footnote below show the hint.
        RepeatRow(draft, disabledHint == null) { repeatOpen = true }
        // The footnote uses the first available text: the disabled hint, then the summary of the
        // current rule, then the generic hint when no rule is set.
        Text(
            disabledHint ?: draft.repeat?.let { repeatSummary(it, draft.start.date) }
                ?: stringResource(Res.string.repeat_hint),
            style = CyrorioTheme.typography.footnote,
            color = colors.inkMuted,
            modifier = Modifier.padding(start = CyrorioTheme.spacing.s4),
        )
    }
    if (repeatOpen) {
        // onPick is remembered with onAction as its key, so the sheet gets the same lambda across
        // recompositions. A null rule is sent as Repeat(null), which clears the repeat.
        RepeatSheet(
            draft = draft,
            inSeries = state.seriesId != null,
            onPick = remember(onAction) { { rule: RepeatRule? -> onAction(EventFormAction.Repeat(rule)) } },
            onDismiss = { repeatOpen = false },
        )
    }
}

@Composable
private fun RepeatRow(draft: EventDraft, enabled: Boolean, onOpen: () -> Unit) {
    val colors = CyrorioTheme.colors
    GroupCard {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(enabled = enabled, role = Role.Button, onClick = onOpen)
                    .heightIn(min = CyrorioTheme.sizes.control)
                    .padding(
                        horizontal = CyrorioTheme.spacing.s4,
                        vertical = CyrorioTheme.spacing.s2,
                    ),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(Res.string.repeat_row),
                style = CyrorioTheme.typography.body,
                color = if (enabled) colors.ink else colors.inkMuted,
                modifier = Modifier.weight(1f),
            )
            // When the row is disabled, a fixed "unavailable" text replaces the rule value.
            Text(
                if (enabled) repeatValue(draft.repeat, draft.start.date)
                else stringResource(Res.string.repeat_unavailable),
                style = CyrorioTheme.typography.body,
                color = colors.inkMuted,
                maxLines = 1,
            )
            Icon(
                CyrorioIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
                tint = colors.inkMuted,
            )
        }
    }
}

@Composable
private fun repeatValue(rule: RepeatRule?, date: LocalDate): String = when (rule?.frequency) {
    null -> stringResource(Res.string.repeat_none)
    Frequency.Weekly ->
        weekdayDative(date).replaceFirstChar { it.uppercase() }
    Frequency.Biweekly -> stringResource(Res.string.repeat_value_biweekly)
    Frequency.Monthly -> stringResource(Res.string.repeat_value_monthly)
}

/**
 * The array is indexed by dayOfWeek.ordinal, which runs from Monday at 0 to Sunday at 6, so the
 * resource must list Monday first. An index past the end of the array gives an empty string
 * instead of throwing.
 */
@Composable
private fun weekdayDative(date: LocalDate): String =
    stringArrayResource(Res.array.weekdays_dative).getOrElse(date.dayOfWeek.ordinal) { "" }

@Composable
private fun RepeatSheet(
    draft: EventDraft,
    inSeries: Boolean,
    onPick: (RepeatRule?) -> Unit,
    onDismiss: () -> Unit,
) {
    PageSheet(title = stringResource(Res.string.repeat_row), onDismiss = onDismiss) {
        // Frequency and until are one rule: every edit rewrites the
        // whole value, so a change on either side cannot drop the other.
        var ruleState by remember { mutableStateOf(draft.repeat) }
        var untilOpen by remember { mutableStateOf(false) }
        val date = draft.start.date
        // The local copy is updated before forwarding, so the radio list, end row and caption
        // reflect the pick without waiting for the form state to come back.
        val onRule = remember(onPick) {
            { rule: RepeatRule? ->
                ruleState = rule
                onPick(rule)
            }
        }
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = CyrorioTheme.spacing.s4,
                        top = CyrorioTheme.spacing.s1,
                        end = CyrorioTheme.spacing.s4,
                        bottom = CyrorioTheme.spacing.s6,
                    )
                    .windowInsetsPadding(WindowInsets.navigationBars),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
        ) {
            // Choosing "none" sends null. Any other choice keeps the current end date, so
            // switching from Weekly to Monthly with an end already set keeps that end. When there
            // is no rule, or the rule has no end, the end date becomes defaultUntil(date).
            FrequencyList(
                ruleState,
                date,
                remember(onRule, date) { { frequency: Frequency? -> onRule(frequency?.let { RepeatRule(it, ruleState?.until ?: defaultUntil(date)) }) } },
            )
            // The end row and the caption appear only while a rule exists, because both need its
            // frequency and end date.
            ruleState?.let { rule ->
                UntilRow(rule.until, onOpen = { untilOpen = true })
                RepeatCaption(rule, date)
            }
            // The series note is shown only when the event already belongs to a series, that is,
            // when seriesId is non-null.
            if (inSeries) {
                Text(
                    stringResource(Res.string.repeat_series_note),
                    style = CyrorioTheme.typography.footnote,
                    color = CyrorioTheme.colors.inkMuted,
                )
            }
        }
        if (untilOpen) {
            // The rule is read when the picker opens. Both callbacks only change until and keep
            // the frequency. They do nothing when there is no rule, and "forever" stores until =
            // null.
            val rule = ruleState
            // Without an end yet, the picker starts from the default end date.
            val until = rule?.until ?: defaultUntil(date)
            DateOnlySheet(
                title = stringResource(Res.string.repeat_until),
                date = until,
                timezone = draft.timezone,
                onDone = { day -> rule?.let { onRule(it.copy(until = day)) } },
                onForever = { rule?.let { onRule(it.copy(until = null)) } },
                onDismiss = { untilOpen = false },
            )
        }
    }
}

@Composable
private fun FrequencyList(
    rule: RepeatRule?,
    date: LocalDate,
    onPick: (Frequency?) -> Unit,
) {
    // The labels use the dative weekday for the weekly and biweekly choices and the day of the
    // month for the monthly one. Each label is looked up again on every composition, so it follows
    // the start date.
    val weekday = weekdayDative(date)
    val choices = listOf(
        null to stringResource(Res.string.repeat_none),
        Frequency.Weekly to stringResource(Res.string.repeat_weekly, weekday),
        Frequency.Biweekly to stringResource(Res.string.repeat_biweekly, weekday),
        Frequency.Monthly to stringResource(Res.string.repeat_monthly, date.day),
    )
    GroupCard(modifier = Modifier.selectableGroup()) {
        // A divider inset by 16 dp goes before every row except the first.
        choices.forEachIndexed { index, (frequency, label) ->
            if (index > 0) ListDivider(inset = 16.dp)
            // The null choice compares against a null frequency, so "none" is the selected row
            // exactly when there is no rule.
            val selected = rule?.frequency == frequency
            // Each row's click lambda is remembered with its own frequency as a key, so a row
            // keeps the same handler unless onPick changes.
            val onSelect = remember(onPick, frequency) { { onPick(frequency) } }
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .selectable(selected = selected, role = Role.RadioButton, onClick = onSelect)
                        .heightIn(min = CyrorioTheme.sizes.control)
                        .padding(
                            horizontal = CyrorioTheme.spacing.s4,
                            vertical = CyrorioTheme.spacing.s3,
                        ),
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Radio(selected)
                Text(
                    label,
                    style = CyrorioTheme.typography.body,
                    color = CyrorioTheme.colors.ink,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun UntilRow(date: LocalDate?, onOpen: () -> Unit) {
    GroupCard {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(role = Role.Button, onClick = onOpen)
                    .heightIn(min = CyrorioTheme.sizes.control)
                    .padding(
                        horizontal = CyrorioTheme.spacing.s4,
                        vertical = CyrorioTheme.spacing.s2,
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(Res.string.repeat_until),
                style = CyrorioTheme.typography.body,
                color = CyrorioTheme.colors.ink,
                modifier = Modifier.weight(1f),
            )
            // The chip shows the formatted end date, or the "forever" text when until is null.
            // Tapping the chip or anywhere else on the row opens the same picker.
            DateChip(
                date?.let { dateLabel(it) } ?: stringResource(Res.string.repeat_forever),
                error = false,
                onClick = onOpen,
            )
        }
    }
}

/** The schedule text with the number of events the rule creates, or the endless form. */
@Composable
private fun repeatSummary(rule: RepeatRule, date: LocalDate): String {
    // Weekly uses the bare dative weekday as its schedule. Biweekly and monthly wrap the weekday
    // or the day of the month in their own phrases.
    val schedule = when (rule.frequency) {
        Frequency.Weekly -> weekdayDative(date)
        Frequency.Biweekly -> stringResource(Res.string.repeat_biweekly_when, weekdayDative(date))
        Frequency.Monthly -> stringResource(Res.string.repeat_monthly_when, date.day)
    }
    // When rule.count(date) returns null, the endless text is used. Otherwise the count is passed
    // twice: first to pick the plural form and then as the first format argument, with the
    // schedule second. For example, a count of 5 picks the form for 5 and fills in 5 and the
    // schedule.
    val total = rule.count(date)
    return total?.let { pluralStringResource(Res.plurals.repeat_will_create, it, it, schedule) }
        ?: stringResource(Res.string.repeat_endless, schedule)
}

@Composable
private fun RepeatCaption(rule: RepeatRule, date: LocalDate) {
    val summary = repeatSummary(rule, date)
    // The caption is the same summary as the footnote under the row, followed by a space and the
    // rules text.
    Text(
        "$summary ${stringResource(Res.string.repeat_rules)}",
        style = CyrorioTheme.typography.footnote,
        color = CyrorioTheme.colors.inkMuted,
        modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s1),
    )
}

/**
 * Date-only picker for the repeat end, built on the date-time sheet with
 * the time fixed at midnight and hidden.
 */
@Composable
private fun DateOnlySheet(
    title: String,
    date: LocalDate,
    timezone: String,
    onDone: (LocalDate) -> Unit,
    onForever: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The picker starts at midnight on the given date, and only the date part of the result is
    // passed back. Its remove action is labelled "forever" and maps to onForever.
    DateTimeSheet(
        title = title,
        initial = LocalDateTime(date, LocalTime(0, 0)),
        timezone = timezone,
        onDone = { onDone(it.date) },
        onRemove = onForever,
        onDismiss = onDismiss,
        withTime = false,
        removeText = stringResource(Res.string.repeat_forever),
    )
}
