/*
 * Builds the "When" part of the event form and the date-time picker sheet it opens. WhenField
 * reads the form state, picks the rows to show from the vote flags, and routes every edit out
 * through the action callback. Only one sheet can be open at a time: tapping a Start or End chip
 * sets a saved Picking value, and the sheet drawn from that value clears it on dismiss. The sheet
 * body keeps its own working date-time and hands it out only on Done. The header and footer split
 * the sheet's actions by platform: Done sits in the header on iOS, and a Cancel / OK row sits in
 * the footer elsewhere.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import kotlin.time.Clock

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.cancel
import cyrorio.shared.generated.resources.form_done
import cyrorio.shared.generated.resources.form_end
import cyrorio.shared.generated.resources.form_end_add
import cyrorio.shared.generated.resources.form_end_error
import cyrorio.shared.generated.resources.form_end_remove
import cyrorio.shared.generated.resources.form_ok
import cyrorio.shared.generated.resources.form_start
import cyrorio.shared.generated.resources.form_time
import cyrorio.shared.generated.resources.form_when
import cyrorio.shared.generated.resources.form_when_hint
import cyrorio.shared.generated.resources.vote_hint
import cyrorio.shared.generated.resources.vote_need_dates
import cyrorio.shared.generated.resources.vote_started
import cyrorio.shared.generated.resources.vote_suggest_dates

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.ModalSheetHost
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.TimeWheel
import ru.cyrorio.app.core.designsystem.rememberFullSheetState
import ru.cyrorio.app.feature.events.YearMonth
import ru.cyrorio.app.feature.events.zoneOf

/**
 * The "When" section of the event form: start/end rows or the vote rows inside one
 * [GroupCard], the hints below it, and the date-time sheet for whichever row is being picked.
 * Every edit leaves through [onAction].
 */
@Composable
fun WhenField(state: EventFormState, onAction: (EventFormAction) -> Unit) {
    // One snapshot of the draft feeds the card, the hints and the sheet, so they all agree within
    // a recomposition.
    val draft = state.draft
    // Which picker sheet is open; null when none.
    var picking by rememberSaveable { mutableStateOf<Picking?>(null) }

    Column(
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        SectionLabel(stringResource(Res.string.form_when))
        // The vote toggle always comes first. After it comes one of three layouts: start and end
        // rows when vote is off, dates and rules while a vote is not yet started, and nothing more
        // once voting has started. The answer-by row ends every layout.
        GroupCard {
            VoteToggle(draft, onAction)
            if (!draft.vote) {
                ListDivider(inset = 16.dp)
                // The callback only sets picking. The sheet itself is drawn after the Column,
                // driven by that value, so a chip tap and the sheet share this one state.
                StartEndRows(state) { picking = it }
            } else if (!draft.votingStarted) {
                ListDivider(inset = 16.dp)
                VoteDates(draft, state.busyDays, onAction)
                ListDivider(inset = 16.dp)
                VoteRulesRows(draft.voteRules, suggestText = stringResource(Res.string.vote_suggest_dates)) {
                    onAction(EventFormAction.VoteRulesChanged(it))
                }
            }
            ListDivider(inset = 16.dp)
            AnswerByRow(draft, onAction)
        }
        // The clash banner appears only when the state carries a clash.
        state.clash?.let { ClashBanner(it) }
        // No hint while vote dates are being collected without an error.
        if (!(draft.vote && !draft.votingStarted && !state.voteError)) WhenHint(state)
        AnswerByHint(draft)
    }

    // The sheet sits outside the card. Each sheet's onDismiss sets picking back to null, and
    // DateTimeSheet calls onDismiss after Done and Remove too, so every way out closes it.
    when (picking) {
        // The start sheet has no Remove action, since a start is always present.
        Picking.Start -> DateTimeSheet(
            title = stringResource(Res.string.form_start),
            initial = draft.start,
            timezone = draft.timezone,
            onDone = { onAction(EventFormAction.Start(it)) },
            onRemove = null,
            onDismiss = { picking = null },
        )
        // Remove shows only when an end exists. It sends End(null) to clear the end, and the sheet
        // then closes.
        Picking.End -> DateTimeSheet(
            // With no end yet, the sheet opens at the default end derived from the start.
            title = stringResource(Res.string.form_end),
            initial = draft.end ?: defaultEnd(draft.start),
            timezone = draft.timezone,
            onDone = { onAction(EventFormAction.End(it)) },
            onRemove = if (draft.end != null) ({ onAction(EventFormAction.End(null)) }) else null,
            onDismiss = { picking = null },
        )
        // With nothing being picked, no sheet is composed.
        null -> Unit
    }
}

/** The Start / End rows; tapping a chip opens the matching picker. */
@Composable
private fun StartEndRows(state: EventFormState, onPick: (Picking) -> Unit) {
    val draft = state.draft
    WhenRow(stringResource(Res.string.form_start)) {
        // Both start chips open the same picker and never show an error. Only the end time chip
        // reflects endError.
        DateChip(dateLabel(draft.start.date), error = false, onClick = { onPick(Picking.Start) })
        DateChip(timeLabel(draft.start), error = false, onClick = { onPick(Picking.Start) })
    }
    ListDivider(inset = 16.dp)
    WhenRow(stringResource(Res.string.form_end)) {
        val end = draft.end
        // Without an end, a single accent "add" chip stands in for the date and time pair.
        if (end == null) {
            DateChip(stringResource(Res.string.form_end_add), error = false, accent = true, onClick = { onPick(Picking.End) })
        } else {
            DateChip(dateLabel(end.date), error = false, onClick = { onPick(Picking.End) })
            // The end date chip stays plain, and only the time chip turns danger on endError.
            DateChip(timeLabel(end), error = state.endError, onClick = { onPick(Picking.End) })
        }
    }
}

/** The caption below the card: the vote state, the end error, or the event's time zone when it
 *  isn't the phone's. Shows nothing otherwise. */
@Composable
private fun WhenHint(state: EventFormState) {
    val colors = CyrorioTheme.colors
    val draft = state.draft
    // A vote-dates error outranks the other captions.
    val hint = when {
        state.voteError -> stringResource(Res.string.vote_need_dates)
        // This must come before the plain vote case, because draft.vote is true in both.
        draft.vote && draft.votingStarted -> stringResource(Res.string.vote_started)
        draft.vote -> stringResource(Res.string.vote_hint)
        // The end error is reached only when vote is off, since every vote case returns a hint
        // first.
        state.endError -> stringResource(Res.string.form_end_error)
        // This return leaves the composable with no caption. The test compares zone ID strings, so
        // a zone equal to the device's but under another ID still shows the hint.
        draft.timezone == TimeZone.currentSystemDefault().id -> return
        else -> stringResource(Res.string.form_when_hint, zoneName(draft.timezone))
    }
    // The text is danger ink whenever either error flag is set, and muted otherwise.
    Text(
        text = hint,
        color = if (state.endError || state.voteError) colors.dangerInk else colors.inkMuted,
        style = CyrorioTheme.typography.footnote,
        modifier = Modifier.padding(start = CyrorioTheme.spacing.s4),
    )
}

/** A label on the left, chips on the trailing edge. */
@Composable
private fun WhenRow(label: String, chips: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = CyrorioTheme.sizes.control)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted label takes the spare width, which pushes the chips, at their own size, to
        // the trailing edge.
        Text(
            text = label,
            color = CyrorioTheme.colors.ink,
            style = CyrorioTheme.typography.body,
            modifier = Modifier.weight(1f),
        )
        chips()
    }
}

/** A single-line capsule chip that opens its field on tap. Danger ink on error, accent ink for
 *  the add action, plain ink otherwise. */
@Composable
fun DateChip(text: String, error: Boolean, accent: Boolean = false, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    val textStyle = CyrorioTheme.typography.body
    Text(
        text = text,
        color = when {
            error -> colors.dangerInk
            accent -> colors.accentInk
            else -> colors.ink
        },
        maxLines = 1,
        style = textStyle,
        modifier = Modifier
            .clip(CircleShape)
            .background(colors.bgFill)
            .clickable(role = Role.Button, onClick = onClick)
            .heightIn(min = CyrorioTheme.sizes.chip)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
    )
}

/** The date-time picker sheet: a [ModalSheetHost] on iOS, a full-height [ModalBottomSheet]
 *  elsewhere. Done and Remove also dismiss it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateTimeSheet(
    title: String,
    initial: LocalDateTime,
    timezone: String,
    onDone: (LocalDateTime) -> Unit,
    onRemove: (() -> Unit)?,
    onDismiss: () -> Unit,
    withTime: Boolean = true,
    removeText: String? = null,
) {
    if (currentPlatform == Platform.Ios) {
        // The host closes first and then runs the action.
        ModalSheetHost({}, onDismiss) {
            // Cancel hands onDismiss straight to close, so a cancel discards the selection without
            // calling onDone.
            DateTimeBody(
                title,
                initial,
                timezone,
                { value -> close { onDone(value); onDismiss() } },
                if (onRemove != null) ({ close { onRemove(); onDismiss() } }) else null,
                onCancel = { close(onDismiss) },
                withTime,
                removeText,
            )
        }
        return
    }
    val sheetState = rememberFullSheetState()
    // A swipe or scrim dismissal calls only onDismiss, so the unsaved selection is dropped.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = CyrorioTheme.colors.bgRaised,
    ) {
        // Off iOS, the actions run and the sheet dismisses at once, with no close wrapper.
        DateTimeBody(
            title,
            initial,
            timezone,
            { value -> onDone(value); onDismiss() },
            if (onRemove != null) ({ onRemove(); onDismiss() }) else null,
            onCancel = onDismiss,
            withTime,
            removeText,
        )
    }
}

/**
 * Holds the working selection in local state. Month paging, day taps and the time wheel change
 * only that local copy, and Done passes it to onDone, while Cancel leaves it unused.
 */
@Composable
private fun DateTimeBody(
    title: String,
    initial: LocalDateTime,
    timezone: String,
    onDone: (LocalDateTime) -> Unit,
    onRemove: (() -> Unit)?,
    onCancel: () -> Unit,
    withTime: Boolean = true,
    removeText: String? = null,
) {
    val ios = currentPlatform == Platform.Ios
    val colors = CyrorioTheme.colors
    // This is seeded from initial on first composition only. Because remember has no key, a later
    // change to initial does not reset a sheet that stays open.
    var selected by remember { mutableStateOf(initial) }
    // The shown month starts at the initial date but is separate from the selection, so paging
    // never changes the picked day.
    var shownMonth by remember { mutableStateOf(YearMonth.of(initial.date)) }
    // Today is computed in the event's zone, not the device's. It is recomputed only when the zone
    // changes.
    val today = remember(timezone) { Clock.System.todayIn(zoneOf(timezone)) }
    // The insets padding follows verticalScroll, so it pads the scrolled content and the last rows
    // can scroll clear of the navigation bar.
    Column(
        // iOS: a full-screen canvas with top headroom.
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (ios) Modifier
                    .fillMaxSize()
                    .background(colors.bg)
                    .padding(top = CyrorioTheme.spacing.s4)
                else Modifier,
            )
            .verticalScroll(rememberScrollState())
            .windowInsetsPadding(WindowInsets.navigationBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Done reads the selection at tap time, so it sends the latest day and time.
        SheetHeader(
            title,
            ios = ios,
            onCancel = onCancel,
            onDone = { onDone(selected) },
        )
        MonthHeader(
            shownMonth,
            onPrev = { shownMonth = shownMonth.previous() },
            onNext = { shownMonth = shownMonth.next() },
        )
        // The grid marks the selected day and today. A pick replaces only the selection's date and
        // leaves shownMonth as it is.
        MonthGrid(
            month = shownMonth,
            selected = selected.date,
            today = today,
            onPick = { selected = selected.onDate(it) },
        )
        ListDivider(modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2))
        // With withTime false there is no wheel and no zone note, so the time part stays as it
        // came in.
        if (withTime && ios) {
            // iOS: the label above a centered wheel.
            Text(
                stringResource(Res.string.form_time),
                color = colors.ink,
                style = CyrorioTheme.typography.body,
                modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s1),
            )
            TimeWheel(
                time = selected.time,
                onChange = { selected = LocalDateTime(selected.date, it) },
                modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s4).align(Alignment.CenterHorizontally),
            )
        } else if (withTime) {
            // Elsewhere: the label and the wheel share one row.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s4),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(Res.string.form_time),
                    color = colors.ink,
                    style = CyrorioTheme.typography.body,
                    modifier = Modifier.weight(1f),
                )
                TimeWheel(
                    time = selected.time,
                    onChange = { selected = LocalDateTime(selected.date, it) },
                )
            }
        }
        // The event's time zone, when it isn't the phone's.
        if (withTime && timezone != TimeZone.currentSystemDefault().id) {
            // This uses the same zone-ID string test as WhenHint, so the note and the form caption
            // appear together.
            Text(
                stringResource(Res.string.form_when_hint, zoneName(timezone)),
                color = colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
                modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
            )
        }
        // The footer gets the same Done action. On iOS it adds only Remove and a gap, since Done
        // already sits in the header.
        SheetFooter(ios = ios, onRemove = onRemove, onDismiss = onCancel, removeText = removeText, onDone = { onDone(selected) })
    }
}

/** The sheet's title row. On iOS: Cancel (when given), a centered title and Done; elsewhere
 *  only the leading title, with the actions in the footer. */
@Composable
fun SheetHeader(
    title: String,
    ios: Boolean,
    onCancel: (() -> Unit)? = null,
    onDone: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Cancel appears only on iOS and only when a handler is given.
        if (ios && onCancel != null) SheetButton(stringResource(Res.string.cancel), bold = false, onClick = onCancel)
        Text(
            title,
            style = if (ios) CyrorioTheme.typography.title3 else CyrorioTheme.typography.androidTitle,
            color = CyrorioTheme.colors.ink,
            textAlign = if (ios && onCancel != null) TextAlign.Center else TextAlign.Start,
            modifier = Modifier.weight(1f).semantics { heading() },
        )
        // Done is always shown on iOS, whether or not Cancel is.
        if (ios) SheetButton(stringResource(Res.string.form_done), bold = true, onClick = onDone)
    }
}

/** The optional danger remove action, then a bottom gap on iOS or a Cancel / OK row elsewhere. */
@Composable
private fun SheetFooter(ios: Boolean, onRemove: (() -> Unit)?, onDismiss: () -> Unit, removeText: String?, onDone: () -> Unit) {
    if (onRemove != null) {
        // Without removeText the label falls back to the end-remove string, so callers with
        // another field pass their own.
        CyrorioButton(
            text = removeText ?: stringResource(Res.string.form_end_remove),
            onClick = onRemove,
            style = ButtonStyle.Danger,
            modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        )
    }
    // iOS gets only a 12dp bottom gap and returns before the Cancel / OK row.
    if (ios) {
        Box(Modifier.height(12.dp))
        return
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = CyrorioTheme.spacing.s2, end = CyrorioTheme.spacing.s2, bottom = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Cancel here is the onCancel the body received, so it drops the selection just like the
        // iOS header Cancel.
        SheetButton(stringResource(Res.string.cancel), bold = false, onClick = onDismiss)
        // OK is always enabled and sends the current selection through onDone.
        CyrorioButton(
            text = stringResource(Res.string.form_ok),
            onClick = onDone,
            enabled = true,
        )
    }
}

/**
 * A text button in accent ink, or danger ink when flagged. Bold switches to the headline style,
 * and the minimum tap height keeps short labels easy to hit.
 */
@Composable
fun SheetButton(text: String, bold: Boolean, danger: Boolean = false, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    val textStyle = if (bold) CyrorioTheme.typography.headline else CyrorioTheme.typography.body
    Text(
        text = text,
        color = if (danger) colors.dangerInk else colors.accentInk,
        style = textStyle,
        modifier = Modifier
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onClick)
            .heightIn(min = CyrorioTheme.sizes.tap)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s3),
    )
}
