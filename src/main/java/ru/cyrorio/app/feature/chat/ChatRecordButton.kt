package ru.cyrorio.app.feature.chat

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_record_note
import cyrorio.shared.generated.resources.chat_record_voice
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioTheme

// Масштаб круга на вершине удержания.
const val HOLD_SCALE = 2.5714285f

// Размер кнопки записи; сам кружок — 42 dp.
val RECORD_BUTTON_SIZE = 46.dp

// Пороги свайпов.
val CANCEL_DRAG = 110.dp   // уехали влево ≥110 — отмена
val LOCK_DRAG = 80.dp      // подняли вверх ≥80 — lock
/**
 * At the full cancel distance the circle scales to 1 − 0.55 = 0.45 of its size.
 */
const val CANCEL_SHRINK = 0.55f
/**
 * A level of 1 makes the halo 1.5 times the circle's scale.
 */
const val HALO_GROW = 0.5f

// Длительность анимации удержания, мс.
const val HOLD_ANIM_MS = 180

/** Кнопка записи прямо в композере:
 *  - удержание → старт, круг масштабируется (ease-spring 180 мс), ореол «дышит» в такт уровню микрофона;
 *  - свайп влево → отмена (сжатие до −55% по прогрессу);
 *  - свайп вверх → lock;
 *  - короткий тап → переключение режима (голос / кружок);
 *  - близкая к отмене → красный. */
@Composable
fun RecordButton(recording: ChatRecording) {
    val density = LocalDensity.current
    // Thresholds are in px because the drag offsets are in px.
    val cancelPx = with(density) { CANCEL_DRAG.toPx() }
    val lockPx = with(density) { LOCK_DRAG.toPx() }
    val pressLabel = stringResource(
        if (recording.mode == RecordMode.Note) Res.string.chat_record_note else Res.string.chat_record_voice,
    )
    // Удержание/покой — animateFloatAsState с ease-spring 180 мс.
    val holding = recording.active && !recording.stopped
    // Holding excludes a stopped recording, so the circle goes back to rest even while the
    // recording is still active.
    val pulseTarget = if (holding) HOLD_SCALE else 1f
    val pulse by animateFloatAsState(
        targetValue = pulseTarget,
        animationSpec = tween(durationMillis = HOLD_ANIM_MS, easing = ChatMotion.Bounce),
    )
    // Ореол «дышит» в такт уровню микрофона.
    val haloScale by animateFloatAsState(if (holding) 1f + recording.level * HALO_GROW else 1f)
    // Сжатие по прогрессу к порогу отмены (до −55%).
    val shrink = 1f + (recording.drag / cancelPx).coerceIn(-1f, 0f) * CANCEL_SHRINK
    // A rightward drag is clamped to 0 and does not shrink. Example: a drag of −55 dp against 110
    // dp gives a ratio of −0.5, so shrink is 1 − 0.5 × 0.55 = 0.725.
    Box(contentAlignment = Alignment.Center, modifier = Modifier.padding(bottom = 3.dp).size(RECORD_BUTTON_SIZE)
        // Сам контрол объявляет себя для доступности.
        .semantics { contentDescription = pressLabel }
        .pointerInput(recording) {
            // Each new press runs the gesture from the start. The pointerInput key restarts the
            // detector when the recording object changes.
            awaitEachGesture {
                val down = awaitFirstDown()
                recordGesture(recording, down.position, cancelPx, lockPx)
            }
        },
    ) {
        RecordSideControl(recording = recording)
        // Круг сдвигается за пальцем в своём слое; боковой контрол остаётся на месте.
        Box(contentAlignment = Alignment.Center, modifier = Modifier.graphicsLayer {
            translationX = recording.drag; translationY = recording.dragUp
        }) {
            // At the hold peak the 42 dp circle is about 42 × 2.5714285 ≈ 108 dp.
            RecordCircle(recording = recording, big = holding, scale = pulse * shrink, halo = haloScale * shrink)
        }
    }
}

/** Круг с ореолом и масштабом (для удержания и покоя). */
@Composable
fun RecordCircle(
    recording: ChatRecording, big: Boolean, scale: Float, halo: Float,
) {
    val colors = CyrorioTheme.colors
    val record = recording.active
    // Near cancel, both the circle and the halo turn red.
    val fill = if (recording.almostCancelled) colors.dangerInk else colors.accent
    // Ореол вокруг круга во время удержания.
    if (big) {
        Box(
            modifier = Modifier.size(42.dp).scale(scale * halo)
                .clip(CircleShape)
                .background(fill.copy(alpha = HALO)),
        )
    }
    Box(
        modifier = Modifier.size(42.dp).scale(scale)
            .clip(CircleShape)
            .background(if (record) fill else CyrorioTheme.colors.bgRaised)
            .then(if (!record) Modifier.border(1.dp, colors.separator, CircleShape) else Modifier),
    )
    // Иконка сменяется через fade + scale.
    val icon = recordIcon(recording)
    AnimatedContent(
        targetState = icon,
        transitionSpec = {
            (fadeIn(animationSpec = tween(SWAP_MS, easing = ChatMotion.Standard)) +
                scaleIn(initialScale = SWAP_FROM)) togetherWith
                (fadeOut(animationSpec = tween(SWAP_MS, easing = ChatMotion.Standard)) +
                    scaleOut(targetScale = SWAP_FROM))
        },
        contentKey = { it },
    ) { glyph ->
        Icon(
            glyph,
            null,
            Modifier.size(CyrorioTheme.sizes.iconLg),
            tint = if (record) colors.onAccent else colors.inkMuted,
        )
    }
}

fun recordIcon(recording: ChatRecording): CyrorioIcon = when {
    // Order matters: send on lock wins over trash, and trash wins over the mode icon.
    recording.locked && recording.active -> ChatIcons.send
    recording.almostCancelled -> ChatIcons.trash
    recording.mode == RecordMode.Note -> ChatIcons.note
    else -> ChatIcons.mic
}

/** Жест записи: в режиме lock отпускание пальца завершает запись; короткий тап переключает режим;
 *  удержание начинает запись и дальше отслеживает палец. */
suspend fun AwaitPointerEventScope.recordGesture(
    recording: ChatRecording,
    start: Offset,
    cancelPx: Float,
    lockPx: Float,
) {
    // In lock mode a new press never toggles the mode. Release or cancellation finishes the
    // recording.
    if (recording.locked && recording.active) {
        waitForUpOrCancellation()
        recording.finish()
        return
    }

    // Короткий тап против удержания: отпустили в пределах 220 мс — это тап.
    val earlyUp = withTimeoutOrNull(HOLD_MS) { waitForUpOrCancellation() }
    // A cancelled pointer (the system took it: not pressed, yet no up) is neither a tap nor a hold;
    // a finger that slid off the button within 220 ms still holds.
    if (earlyUp == null && currentEvent.changes.none { it.pressed }) return
    // A non-null result means the finger was released within 220 ms, so it is a tap.
    if (earlyUp != null) {
        recording.toggleMode()
        return
    }

    // Recording starts before tracking, so the finger is tracked against an active recording.
    recording.begin()
    trackFinger(recording, start, cancelPx, lockPx)
}
