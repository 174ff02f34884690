/*
 * Small Compose pieces for the event form: a round selection marker, a multi-line description
 * field and an uppercase section heading. All three take their colors, typography and spacing from
 * CyrorioTheme. The description field does not own its text: the caller holds the value and gets
 * each edit through onChange. The field keeps only its own focus flag, which it passes to
 * FieldFrame.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.form_description
import cyrorio.shared.generated.resources.form_description_placeholder
import ru.cyrorio.app.core.designsystem.FieldFrame
import ru.cyrorio.app.core.designsystem.FocusedEditMenu
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Minimum visible line count for the description input, so even an empty field reserves room for
 * three lines.
 */
private const val ABOUT_MIN_LINES = 3

/** Круглый радио-маркер выбора. */
@Composable
fun Radio(selected: Boolean, modifier: Modifier = Modifier) {
    val c = CyrorioTheme.colors
    Box(
        modifier = modifier
            .size(22.dp)
            .border(2.dp, if (selected) c.accent else c.lineStrong, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The 12 dp dot is drawn only when selected and centered in the 22 dp ring, leaving 5 dp
        // per side, 3 dp of it inside the 2 dp border.
        if (selected) Box(Modifier.size(12.dp).background(c.accent, CircleShape))
    }
}

/** Многострочное поле описания события; ввод обрезается до [DESCRIPTION_MAX] символов. */
@Composable
fun AboutField(text: String, onChange: (String) -> Unit) {
    // Set by onFocusChanged on the text field and handed to FieldFrame, so the frame recomposes
    // whenever focus moves in or out.
    var focused by remember { mutableStateOf(false) }
    val c = CyrorioTheme.colors
    FieldFrame(stringResource(Res.string.form_description).uppercase(), focused, minHeight = 96.dp) {
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // The placeholder sits in the same TopStart box and is drawn before the field, so it
            // shows under the cursor until the first character is typed.
            if (text.isEmpty()) {
                Text(stringResource(Res.string.form_description_placeholder), color = c.inkMuted, style = CyrorioTheme.typography.body)
            }
            // Edits longer than DESCRIPTION_MAX, for example a large paste, reach onChange cut to
            // the first DESCRIPTION_MAX characters; the extra text is dropped rather than the edit
            // being rejected.
            FocusedEditMenu { editMenuModifier ->
                BasicTextField(
                    value = text,
                    onValueChange = { onChange(it.take(DESCRIPTION_MAX)) },
                    modifier = Modifier.fillMaxWidth().onFocusChanged { focused = it.isFocused }.then(editMenuModifier),
                    textStyle = CyrorioTheme.typography.body.copy(color = c.ink),
                    cursorBrush = SolidColor(c.accent),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                    minLines = ABOUT_MIN_LINES,
                )
            }
        }
    }
}

/** Заголовок секции. */
@Composable
fun SectionLabel(text: String) {
    // Callers may pass text in any case; it is uppercased here, like the label AboutField gives
    // FieldFrame.
    Text(text.uppercase(), style = CyrorioTheme.typography.footnote, color = CyrorioTheme.colors.inkMuted,
        modifier = Modifier.padding(start = CyrorioTheme.spacing.s4))
}
