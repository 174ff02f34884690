package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val FieldShape: RoundedCornerShape
    @Composable get() =
        if (currentPlatform == Platform.Ios) CyrorioTheme.shapes.lg else CyrorioTheme.shapes.md

/**
 * Field chrome shared by every cyrorio input: the tray is drawn on `bgRaised`, gains a 2dp
 * `accent` ring on focus and a `dangerInk` ring on [error]. [label] sits above, [error] (or, if
 * there is no error, muted [hint]) below. Not a raw Material TextField.
 */
@Composable
fun FieldFrame(
    label: String?,
    focused: Boolean,
    modifier: Modifier = Modifier,
    error: String? = null,
    hint: String? = null,
    minHeight: Dp = 56.dp,
    content: @Composable RowScope.() -> Unit,
) {
    val colors = CyrorioTheme.colors
    val (ringWidth, ringColor) = when {
        // Error is checked first, so the danger ring stays while the field is focused.
        error != null -> 2.dp to colors.dangerInk
        focused -> 2.dp to colors.accent
        else -> 0.dp to colors.separator
    }
    val shape = FieldShape

    // While focused, bring the field into view again whenever the IME height changes so it
    // stays visible above the keyboard.
    val bringIntoView = remember { BringIntoViewRequester() }
    val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
    // Keying on both values also re-runs the request on each refocus while the keyboard is already
    // open.
    LaunchedEffect(focused, imeBottom) {
        if (focused) bringIntoView.bringIntoView()
    }

    // The requester sits on the whole Column, so the label and notice are scrolled into view along
    // with the tray.
    Column(modifier = modifier.bringIntoViewRequester(bringIntoView)) {
        if (label != null) {
            Text(
                text = label,
                style = CyrorioTheme.typography.footnote,
                color = if (error != null) colors.dangerInk else colors.inkMuted,
                modifier = Modifier.padding(start = CyrorioTheme.spacing.s4, bottom = CyrorioTheme.spacing.s2),
            )
        }
        // With no focus and no error the width is 0, so no border modifier is added.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minHeight)
                .background(colors.bgRaised, shape)
                .then(if (ringWidth > 0.dp) Modifier.border(ringWidth, ringColor, shape) else Modifier)
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
        // A non-null error hides the hint completely. An empty error string still counts as an
        // error.
        val notice = error ?: hint
        if (notice != null) {
            Text(
                text = notice,
                style = CyrorioTheme.typography.footnote,
                color = if (error != null) colors.dangerInk else colors.inkMuted,
                modifier = Modifier.padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s2),
            )
        }
    }
}

/**
 * The cyrorio text field. [value] can change externally; the displayed text is kept as a
 * [androidx.compose.ui.text.input.TextFieldValue] and resynced, with the cursor at the end,
 * whenever it differs from [value]. Input is cut to [maxLength].
 */
@Composable
fun CyrorioTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    error: String? = null,
    hint: String? = null,
    maxLength: Int = Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    enabled: Boolean = true,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    textStyle: TextStyle = CyrorioTheme.typography.body,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    autoFocus: Boolean = false,
    minHeight: Dp = 56.dp,
    singleLine: Boolean = true,
    counter: String? = null,
) {
    var focused by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Initial cursor sits at the end of the starting text.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // This runs during composition, so any caller value that differs from the shown text replaces
    // it and drops the selection. The caller must echo back what onValueChange passed, or each
    // keystroke would jump the cursor to the end.
    if (textFieldValue.text != value) {
        // External change: adopt it and park the cursor at the end.
        textFieldValue = TextFieldValue(value, TextRange(value.length))
    }

    // Focus is requested once on entering composition, and again only if autoFocus later becomes
    // true.
    LaunchedEffect(autoFocus) {
        if (autoFocus) focusRequester.requestFocus()
    }

    FieldFrame(
        label = label,
        focused = focused,
        modifier = modifier,
        error = error,
        // The counter shows in the hint's place when there is no hint.
        hint = hint ?: counter,
        minHeight = minHeight,
    ) {
        leading?.invoke()
        // In the callback below, limitedTo throws if maxLength is negative. With maxLength 5, pasting
        // "defg" into "abc" gives "abcdefg", kept as "abcde" with the cursor at 5. Cursor-only or
        // selection-only edits never reach onValueChange, because the text still equals value.
        FocusedEditMenu { interceptModifier ->
            BasicTextField(
                value = textFieldValue,
                onValueChange = { newValue ->
                    textFieldValue = newValue.limitedTo(maxLength)
                    val limited = textFieldValue.text
                    if (limited != value) onValueChange(limited)
                },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester)
                    .onFocusChanged { focused = it.isFocused }
                    .then(interceptModifier),
                enabled = enabled,
                textStyle = textStyle.copy(color = CyrorioTheme.colors.ink),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                cursorBrush = SolidColor(CyrorioTheme.colors.accent),
                decorationBox = { inner ->
                    if (value.isEmpty() && placeholder != null) {
                        // The placeholder follows the caller's value, not the local text, and uses
                        // textStyle without the ink colour override.
                        Text(placeholder, style = textStyle, color = CyrorioTheme.colors.inkMuted, maxLines = 1)
                    }
                    inner()
                },
            )
        }
        trailing?.invoke()
    }
}

/**
 * This value cut to [maxLength]: the overflow goes from the input just before the cursor, so text
 * after the cursor stays and the cursor stays after what was kept. Within [maxLength] the value is
 * kept as it is, with its selection and IME composition range. coerceIn throws if maxLength is
 * negative.
 */
internal fun TextFieldValue.limitedTo(maxLength: Int): TextFieldValue {
    val over = text.length - maxLength
    if (over <= 0) return this
    val end = selection.end.coerceIn(over, text.length)
    return TextFieldValue(text.removeRange(end - over, end), TextRange(end - over))
}
