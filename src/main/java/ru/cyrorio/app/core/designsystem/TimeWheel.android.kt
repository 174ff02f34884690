/*
 * Shows a time of day as a tappable HH:mm pill that opens a dialog holding a 24-hour Material
 * TimePicker. The picker starts from the current time each time the dialog opens. Only the OK
 * button sends the chosen hour and minute through onChange. Cancel, back or tapping outside closes
 * the dialog and drops the edits. The open flag is kept with rememberSaveable, so the dialog stays
 * open when the activity is recreated.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import kotlinx.datetime.LocalTime
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.cancel
import cyrorio.shared.generated.resources.form_ok

/** Material TimePicker (hour+minute wheel) behind a tap-to-edit dialog. */
@Composable
fun TimeWheel(time: LocalTime, onChange: (LocalTime) -> Unit, modifier: Modifier = Modifier) {
    // The flag decides whether the dialog block below composes at all.
    var showPicker by rememberSaveable { mutableStateOf(false) }
    val colors = CyrorioTheme.colors
    // Hours and minutes are zero-padded, so 9:05 shows as "09:05"; seconds are not shown.
    val label = "${time.hour.toString().padStart(2, '0')}:${time.minute.toString().padStart(2, '0')}"

    Text(
        text = label,
        style = CyrorioTheme.typography.title3,
        color = colors.ink,
        modifier = modifier
            .clip(CircleShape)
            .background(colors.bgFill)
            .clickable(role = Role.Button) { showPicker = true }
            .heightIn(min = CyrorioTheme.sizes.tap)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
    )

    if (showPicker) {
        // The state is remembered inside the if, so it leaves composition when the dialog closes
        // and starts again from the current time on the next open.
        val state = rememberTimePickerState(
            initialHour = time.hour,
            initialMinute = time.minute,
            is24Hour = true,
        )
        AlertDialog(
            onDismissRequest = { showPicker = false },
            confirmButton = {
                TextButton(onClick = {
                    onChange(LocalTime(state.hour, state.minute))
                    showPicker = false
                }) { Text(text = stringResource(Res.string.form_ok), color = colors.accentInk) }
            },
            dismissButton = {
                TextButton(onClick = { showPicker = false }) {
                    Text(text = stringResource(Res.string.cancel), color = colors.accentInk)
                }
            },
            text = {
                TimePicker(
                    state = state,
                    colors = TimePickerDefaults.colors(
                        clockDialColor = colors.bgFill,
                        selectorColor = colors.accent,
                        timeSelectorSelectedContainerColor = colors.accent.copy(alpha = SELECTED_ALPHA),
                        timeSelectorContainerColor = colors.bgFill,
                        timeSelectorSelectedContentColor = colors.accentInk,
                        timeSelectorContentColor = colors.ink,
                    ),
                )
            },
            containerColor = colors.bgRaised,
        )
    }
}

/**
 * Alpha for the accent color behind the selected hour or minute segment.
 */
private const val SELECTED_ALPHA = 0.16f
