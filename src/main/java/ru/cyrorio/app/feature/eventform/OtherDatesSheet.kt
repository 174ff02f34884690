/*
 * Lets the user pick extra dates for an event in a sheet. OtherDatesSheet picks the sheet host for
 * the platform, and OtherDatesBody holds the selection state. The body starts from the dates
 * already chosen. The user toggles days in a month grid, up to MAX_VOTE_DATES of them, and the
 * final list goes back through onDone. On both platforms onDone runs before onDismiss, so callers
 * get the dates before the sheet is torn down.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.other_dates_add
import cyrorio.shared.generated.resources.other_dates_none
import cyrorio.shared.generated.resources.other_dates_save
import cyrorio.shared.generated.resources.other_dates_title
import cyrorio.shared.generated.resources.strip_count
import ru.cyrorio.app.core.designsystem.ModalSheetHost
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.rememberFullSheetState
import ru.cyrorio.app.feature.events.YearMonth

/**
 * Both branches wrap the same body, so a change to the picking logic belongs in OtherDatesBody,
 * not here.
 */
@Composable
fun OtherDatesSheet(
    already: List<LocalDate>,
    busy: Set<LocalDate>,
    today: LocalDate,
    onDismiss: () -> Unit,
    onDone: (List<LocalDate>) -> Unit,
) {
    if (currentPlatform == Platform.Ios) {
        ModalSheetHost(onDismissAttempt = {}, onDismiss = onDismiss) {
            OtherDatesBody(
                already = already,
                busy = busy,
                today = today,
                onDone = { picked ->
                    close {
                        onDone(picked)
                        onDismiss()
                    }
                },
            )
        }
        // Returning here keeps the Material sheet below from also being composed on iOS.
        return
    }
    val sheetState = rememberFullSheetState()
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = CyrorioTheme.colors.bgRaised,
    ) {
        OtherDatesBody(
            already = already,
            busy = busy,
            today = today,
            onDone = { picked ->
                onDone(picked)
                onDismiss()
            },
        )
    }
}

@Composable
private fun OtherDatesBody(
    already: List<LocalDate>,
    busy: Set<LocalDate>,
    today: LocalDate,
    onDone: (List<LocalDate>) -> Unit,
) {
    val isIos = currentPlatform == Platform.Ios
    val colors = CyrorioTheme.colors
    val s = CyrorioTheme.spacing
    // The selection is seeded from already only once, because remember has no key, so a later
    // change to already does not reset what the user has picked.
    val selected = remember { mutableStateOf<List<LocalDate>>(already) }
    val month = remember {
        // The grid opens on the month that holds the day two weeks after today, so a today in the
        // last two weeks of a month opens on the next month.
        mutableStateOf(YearMonth.of(today + DatePeriod(days = 14)))
    }
// added counts picked days that were not in already. dirty compares sets, so order is ignored.
// With already [A, B] and picked [B, C], added is 1 and dirty is true; removing only B gives added
// 0 and dirty true.
val added = selected.value.count { it !in already }; val dirty = selected.value.toSet() != already.toSet()
Column(
    modifier = Modifier
        .fillMaxWidth()
        .then(if (isIos) Modifier.fillMaxSize().background(colors.bg).padding(top = CyrorioTheme.spacing.s4) else Modifier)
        .verticalScroll(rememberScrollState())
        .windowInsetsPadding(WindowInsets.navigationBars),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
        // The header's done action returns the current selection even when nothing changed, unlike
        // the bottom button, which is disabled then.
        SheetHeader(
            stringResource(Res.string.other_dates_title),
            isIos,
            onDone = { onDone(selected.value) },
        )

        // previous and next replace the month state, which redraws the grid for the new month.
        MonthHeader(month.value, { month.value = month.value.previous() }, { month.value = month.value.next() })

        // Tapping a picked day unpicks it; new days are added only while fewer than MAX_VOTE_DATES are picked.
        MonthGrid(
            month.value,
            today,
            { it in selected.value },
            { it in busy },
            { day ->
                selected.value =
                    if (day in selected.value) {
                        // List minus drops the day and list plus appends it, so picks stay in tap
                        // order.
                        selected.value - day
                    } else if (selected.value.size < MAX_VOTE_DATES) {
                        // The same cap sets the counter text and its warning colour below.
                        selected.value + day
                    } else {
                        // At the cap, a tap on an unpicked day leaves the selection as it is.
                        selected.value
                    }
            },
        )

        // The counter turns to the warning colour once the count reaches the cap, which is when
        // new taps stop adding days.
        Text(
            stringResource(Res.string.strip_count, selected.value.size, MAX_VOTE_DATES),
            modifier = Modifier.padding(horizontal = s.s4, vertical = s.s3),
            color = if (selected.value.size >= MAX_VOTE_DATES) colors.notice.warning.ink else colors.inkMuted,
            style = CyrorioTheme.typography.footnote,
        )

        // The label puts the number of new days first, then the save text when only removals or
        // swaps back happened, and otherwise the none text.
        CyrorioButton(
            text =
                if (added > 0) {
                    pluralStringResource(Res.plurals.other_dates_add, added, added)
                } else if (dirty) {
                    stringResource(Res.string.other_dates_save)
                } else {
                    stringResource(Res.string.other_dates_none)
                },
            onClick = { onDone(selected.value) },
            modifier = Modifier.fillMaxWidth().padding(start = s.s4, end = s.s4, bottom = s.s3),
            enabled = dirty,
        )
    }
}
