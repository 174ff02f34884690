/*
 * Renders a verification-code entry as a row of per-digit cells drawn over one invisible text
 * field that receives all typing, pasting and autofill. CodeField keeps at most CODE_LENGTH digits
 * from the incoming text and passes them to onCodeChange, so the caller owns the code string and
 * must pass it back in. On each recomposition the field works out which cell is highlighted from
 * focus, state and code length, and CodeCell picks its colours from that. Caret blinks inside the
 * highlighted cell while it is empty. Raising errorCount plays a horizontal shake through a shared
 * Animatable unless reduced motion is on.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The length of a verification code. */
public const val CODE_LENGTH: Int = 6

/**
 * Serves as both the fade duration and the delay before it, giving a 1000 ms blink cycle.
 */
private const val CARET_MS: Int = 500

/** Per-digit cells shown over a single full-width input layer. */
@Composable
public fun CodeField(
  code: String,
  onCodeChange: (String) -> Unit,
  description: String,
  modifier: Modifier = Modifier,
  state: CodeFieldState = CodeFieldState.Typing,
  errorCount: Int = 0,
  readOnly: Boolean = false,
  focusOnStart: Boolean = false,
) {
  val focusRequester = remember { FocusRequester() }
  // Mirrors the field's focus through onFocusChanged, and a cell is highlighted only while the
  // field is focused.
  var focused by remember { mutableStateOf(false) }
  // Keyed on Unit, so focus is requested once when the field enters composition. Turning
  // focusOnStart on later does nothing.
  LaunchedEffect(Unit) {
    if (focusOnStart) focusRequester.requestFocus()
  }

  // Holds the horizontal offset in dp. It rests at 0, and only the keyframes move it away.
  val shake = remember { Animatable(0f) }
  val reduceMotion = reduceMotion()
  // Each new errorCount value restarts this effect, which cancels a running shake and plays it
  // again. A count of 0 never shakes.
  LaunchedEffect(errorCount) {
    if (errorCount > 0 && !reduceMotion) {
      shake.animateTo(
        targetValue = 0f,
        animationSpec =
          keyframes {
            durationMillis = SHAKE_MS
            // With 4 offsets and SHAKE_MS = 450, keyframes land at 90, 180, 270 and 360 ms, and the
            // target 0 returns the field to rest at 450 ms.
            SHAKE_OFFSETS.forEachIndexed { i, dx ->
              dx at (i + 1) * SHAKE_MS / (SHAKE_OFFSETS.size + 1)
            }
          },
      )
    }
  }

  // The modifier that FocusedEditMenu hands in is appended last to the field's modifier chain.
  FocusedEditMenu { menu ->
    val inputReadOnly = readOnly || state == CodeFieldState.Expired

    // A single full-width layer owns all input, painted transparently over the cell row — one focus
    // target, one field for autofill, and a caret shown only at the next empty digit.
    BasicTextField(
      value = code,
      readOnly = inputReadOnly,
      onValueChange = { input ->
        onCodeChange(
          input.filter { ch -> ch.isDigit() }.take(CODE_LENGTH),
        )
      },
      singleLine = true,
      keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
      // The field surface carries the shake offset, the focus requester, the focus tracker and the
      // semantics (content description, one-time-code content type).
      modifier =
        modifier
          .fillMaxWidth()
          .offset { IntOffset(shake.value.dp.roundToPx(), 0) }
          .focusRequester(focusRequester)
          .onFocusChanged { focused = it.isFocused }
          .semantics {
            // Gives assistive technology one label for the whole code rather than one per cell.
            contentDescription = description
            // Marks the field as a one-time SMS code target for autofill.
            contentType = ContentType.SmsOtpCode
          }
          .then(menu),
      decorationBox = {
        Box {
          // Transparent layer keeps the field's hit region and text machinery alive.
          Box(Modifier.alpha(0f)) { it() }
          // Each cell has weight 1, so the six cells share the row width equally after the s2
          // gaps.
          Row(
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
          ) {
            for (slot in 0 until CODE_LENGTH) {
              // With code "12", slot 2 is active. With all 6 digits the index is clamped to 5, and
              // that cell shows its digit instead of a caret.
              val active =
                focused && !readOnly && state == CodeFieldState.Typing &&
                  slot == code.length.coerceAtMost(CODE_LENGTH - 1)
              CodeCell(
                digit = code.getOrNull(slot)?.toString().orEmpty(),
                active = active,
                state = state,
                modifier = Modifier.weight(1f),
              )
            }
          }
        }
      },
    )
  }
}

@Composable
private fun CodeCell(
  digit: String,
  active: Boolean,
  state: CodeFieldState,
  modifier: Modifier,
) {
  val colors = CyrorioTheme.colors
  // iOS gets the larger corner shape.
  val cellShape =
    if (currentPlatform == Platform.Ios) CyrorioTheme.shapes.lg else CyrorioTheme.shapes.md

  // Error takes precedence over Expired, which takes precedence over the active highlight, so a
  // cell in the error state never shows the accent border.
  val (fill, border, borderWidth) =
    when {
      state == CodeFieldState.Error -> Triple(colors.dangerFill, colors.dangerInk, 2.dp)
      state == CodeFieldState.Expired -> Triple(colors.bgFill, Color.Transparent, 0.dp)
      active -> Triple(colors.bgRaised, colors.accent, 2.dp)
      else -> Triple(colors.bgRaised, colors.separator, 1.dp)
    }

  // The cell is at least 40 by 62 dp, and the weight from CodeField may stretch its width.
  Box(
    modifier =
      modifier
        .widthIn(min = 40.dp)
        .heightIn(min = 62.dp)
        .alpha(if (state == CodeFieldState.Expired) EXPIRED_ALPHA else 1f)
        .background(fill, cellShape)
        .border(borderWidth, border, cellShape),
    contentAlignment = Alignment.Center,
  ) {
    when {
      // A filled cell shows its digit even when it is active, so the caret appears only in an
      // empty cell.
      digit.isNotEmpty() ->
        Text(
          text = digit,
          color = if (state == CodeFieldState.Error) colors.dangerInk else colors.ink,
          style =
            CyrorioTheme.typography.title1.copy(
              fontSize = 28.sp,
              fontWeight = FontWeight.SemiBold,
            ),
        )
      active -> Caret()
    }
  }
}

@Composable
private fun Caret() {
  // With reduced motion the caret stays solid instead of blinking.
  val reduceMotion = reduceMotion()
  // Each 1000 ms cycle holds alpha at 1 for 500 ms, then fades it to 0 over 500 ms. The
  // CARET_THRESHOLD (0.5) cut below turns that fade into an on/off blink.
  val alpha by rememberInfiniteTransition(label = "caret")
    .animateFloat(
      initialValue = 1f,
      targetValue = 0f,
      animationSpec = infiniteRepeatable(tween(CARET_MS, CARET_MS)),
      label = "caret-alpha",
    )
  Box(
    modifier =
      Modifier
        .size(2.dp, 28.dp)
        .alpha(if (reduceMotion || alpha > CARET_THRESHOLD) 1f else 0f)
        .background(CyrorioTheme.colors.accent, RoundedCornerShape(1.dp)),
  )
}

/**
 * Shake positions in dp, alternating sides and shrinking so the motion settles.
 */
private val SHAKE_OFFSETS = listOf(-8f, 7f, -5f, 3f)
private const val SHAKE_MS = 450
/**
 * Dims the whole expired cell, fill and digit alike.
 */
private const val EXPIRED_ALPHA = 0.45f
private const val CARET_THRESHOLD = 0.5f
