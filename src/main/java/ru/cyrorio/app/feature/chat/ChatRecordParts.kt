/*
 * Compose pieces for an in-progress chat recording, all driven by one ChatRecording whose flags
 * (active, locked, stopped), drag offsets, mode and tip they read on each recomposition.
 * RecordSideControl shows a lock hint while the recording is held and unlocked, then a pause
 * button once it is locked. RecordingRow shows a blinking dot, a frame-driven timer, and either a
 * slide hint or a cancel action, depending on the lock. RecordMessage shows a limit or tip bubble.
 * User actions flow back only through recording.pause() and recording.cancel().
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_record_cancel
import cyrorio.shared.generated.resources.chat_record_hint
import cyrorio.shared.generated.resources.chat_record_limit_note
import cyrorio.shared.generated.resources.chat_record_limit_voice
import cyrorio.shared.generated.resources.chat_record_lock
import cyrorio.shared.generated.resources.chat_record_pause
import cyrorio.shared.generated.resources.chat_record_tip_note
import cyrorio.shared.generated.resources.chat_record_tip_voice
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Alpha applied to the inverse background of the RecordMessage bubble, so content behind it shows
 * faintly.
 */
private const val TIP_ALPHA = 0.88f

/**
 * Height the pause button is lifted above its anchor, applied as a negative y offset.
 */
private val SIDE_OFFSET = 100.dp
/**
 * The ten candidate digits RecordTimer substitutes in turn to find the widest possible rendering
 * of the timer.
 */
private val DIGITS = "0123456789".toList()

@Composable
fun RecordSideControl(recording: ChatRecording) {
    // The pause button needs both active and locked, and it is also hidden once the recording is
    // stopped.
    val shown = recording.active && recording.locked
    // The lock hint is meant for the held, unlocked phase; locking hides it and brings in the
    // pause button at the same time.
    LockHint(visible = recording.active && !recording.locked, dragUp = recording.dragUp)
    AnimatedVisibility(
        visible = shown && !recording.stopped,
        modifier = Modifier.offset(y = -SIDE_OFFSET),
        enter = fadeIn(initialAlpha = 0f) + scaleIn(initialScale = 0.7f),
        exit = fadeOut(targetAlpha = 0f) + scaleOut(targetScale = 0.7f),
    ) {
        val label = stringResource(Res.string.chat_record_pause)
        val color = CyrorioTheme.colors
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(color.bgRaised)
                .clickable(onClickLabel = label, role = Role.Button) { recording.pause() }
                .semantics { contentDescription = label },
            contentAlignment = Alignment.Center,
        ) {
            Icon(ChatIcons.pause, null, Modifier.size(CyrorioTheme.sizes.iconLg), color.ink)
        }
    }
}

private val LOCK_OFFSET = 116.dp
private const val LOCK_DELAY_MS = 200L
private const val LOCK_FOLLOW = 0.6f
private const val LOCK_ANIM_MS = 200

@Composable
private fun LockHint(visible: Boolean, dragUp: Float) {
    val color = CyrorioTheme.colors
    // produceState restarts on each change of visible. Only the show path waits, so a 150 ms press
    // never reveals the hint, while hiding takes effect at once. Example: visible at t=0 sets
    // shown at t=200, and the 200 ms animations finish around t=400.
    val shown by produceState(false, visible) {
        if (visible) delay(LOCK_DELAY_MS)
        value = visible
    }
    // Rising from 100 dp to 116 dp while fading in makes the hint slide up into place, and it
    // drops back the same way when hidden.
    val rise by animateDpAsState(
        targetValue = if (shown) LOCK_OFFSET else LOCK_OFFSET - 16.dp,
        animationSpec = tween(LOCK_ANIM_MS, easing = ChatMotion.Out),
    )
    val appear by animateFloatAsState(
        targetValue = if (shown) 1f else 0f,
        animationSpec = tween(LOCK_ANIM_MS, easing = ChatMotion.Out),
    )
    Column(
        modifier = Modifier
            .offset(y = -rise)
            .graphicsLayer {
                alpha = appear
                // The hint follows the vertical drag at 60 percent in pixels, so a dragUp of 50
                // moves it 30 px.
                translationY = dragUp * LOCK_FOLLOW
            }
            .size(38.dp, 68.dp)
            .clip(CyrorioTheme.shapes.lg)
            .background(color.bgRaised),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(ChatIcons.lock, stringResource(Res.string.chat_record_lock), Modifier.size(CyrorioTheme.sizes.iconLg), color.ink)
        Icon(ChatIcons.arrowUp, null, Modifier.size(CyrorioTheme.sizes.iconSm), color.inkMuted)
    }
}

private const val PULSE_MS = 500
private const val BLINK_MIN = 0.2f

@Composable
fun RecordingRow(recording: ChatRecording, modifier: Modifier) {
    val color = CyrorioTheme.colors
    // Dot alpha runs 1 to 0.2 over 500 ms and reverses, one full blink per second.
    val transition = rememberInfiniteTransition()
    val blink by transition.animateFloat(
        1f, BLINK_MIN, infiniteRepeatable(tween(PULSE_MS), RepeatMode.Reverse),
    )
    // Polls liveMs once per frame rather than on a timer, so the hundredths update smoothly. The
    // loop restarts for a new recording instance and stops when the row leaves composition.
    val ms by produceState(0, recording) { while (true) withFrameMillis { value = recording.liveMs() } }
    Box(modifier, contentAlignment = Alignment.Center) {
        Row(
            Modifier.fillMaxWidth().padding(start = CyrorioTheme.spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
            Box(Modifier.size(9.dp).alpha(blink).clip(CircleShape).background(color.danger))
            RecordTimer(timerText(ms))
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                // Once the recording is locked, the slide hint gives way to the cancel text drawn
                // over the row below.
                if (!recording.locked) RecordHint(recording)
            }
        }
        if (recording.locked) {
            val label = stringResource(Res.string.chat_record_cancel)
            Text(
                text = label,
                modifier = Modifier
                    .offset(x = (RECORD_BUTTON_SIZE + CyrorioTheme.spacing.s1) / 2f, y = 0.dp)
                    .clip(CircleShape)
                    .clickable(role = Role.Button) { recording.cancel() }
                    .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
                color = color.dangerInk,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

private const val HINT_FOLLOW = 0.5f
private const val HINT_FADE = 240f

@Composable
private fun RecordHint(recording: ChatRecording) {
    val color = CyrorioTheme.colors
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.graphicsLayer {
            // Both values come from the horizontal drag. The hint moves at half speed and fades
            // over 240 px: a drag of -120 gives translation -60 and alpha 0.5, a drag of -240 or
            // beyond gives alpha 0, and a positive drag clamps to alpha 1.
            translationX = recording.drag * HINT_FOLLOW
            alpha = (1f + recording.drag / HINT_FADE).coerceIn(0f, 1f)
        },
    ) {
        Icon(ChatIcons.arrowLeft, null, Modifier.size(CyrorioTheme.sizes.iconSm), color.inkMuted)
        Text(
            text = stringResource(Res.string.chat_record_hint),
            color = color.inkMuted,
            fontSize = 16.sp,
            maxLines = 1,
        )
    }
}

@Composable
private fun RecordTimer(text: String) {
    // "tnum" requests tabular figures, and the measured width below covers fonts where digits
    // still differ.
    val style = TextStyle(fontSize = 17.sp, fontFeatureSettings = "tnum")
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Width of the widest digit rendering, so the timer does not jitter while counting.
    val width = remember(text.length) {
        // Keyed on length, so remeasuring happens only when the character count changes, such as
        // one more minute digit. Each pass replaces every digit in the text with one candidate,
        // measures ten strings and keeps the widest pixel width.
        DIGITS.maxOf { digit -> measurer.measure(text.map { if (it.isDigit()) digit else it }.joinToString(""), style).size.width }
    }
    Text(
        text = text,
        modifier = Modifier.width(with(density) { width.toDp() }),
        color = CyrorioTheme.colors.ink,
        softWrap = false,
        maxLines = 1,
        style = style,
    )
}

private const val MS_IN_HUNDREDTH = 10
private const val HUNDRED = 100

/**
 * Appends two-digit hundredths to durationText. Example: ms = 65432 gives 65432 / 10 = 6543, and
 * 6543 % 100 = 43, so the result ends ",43". ms = 5 gives hundredths 0, padded to "00".
 */
fun timerText(ms: Int): String {
    val hundredths = ms / MS_IN_HUNDREDTH % HUNDRED
    return "${durationText(ms)},${hundredths.toString().padStart(2, '0')}"
}

@Composable
fun RecordMessage(recording: ChatRecording, modifier: Modifier) {
    // The limit notice outranks any tip. It needs an active, stopped recording whose elapsed time
    // has reached limitMs, and the mode picks the voice or note wording. With no limit and no tip,
    // the text is null and the bubble hides.
    val text = when {
        recording.active && recording.stopped && recording.elapsedMs >= recording.limitMs ->
            stringResource(
                if (recording.mode == RecordMode.Voice) Res.string.chat_record_limit_voice
                else Res.string.chat_record_limit_note,
            )
        recording.tip == RecordMode.Voice -> stringResource(Res.string.chat_record_tip_voice)
        recording.tip == RecordMode.Note -> stringResource(Res.string.chat_record_tip_note)
        else -> null
    }
    val color = CyrorioTheme.colors
    AnimatedVisibility(visible = text != null, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
        Text(
            text = text.orEmpty(),
            modifier = Modifier
                .clip(CyrorioTheme.shapes.md)
                .background(color.bgInverse.copy(alpha = TIP_ALPHA))
                .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
            color = color.bg,
            fontSize = 14.sp,
        )
    }
}
