package ru.cyrorio.app.feature.events

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_badge_going
import cyrorio.shared.generated.resources.events_rsvp_go
import cyrorio.shared.generated.resources.events_rsvp_maybe
import cyrorio.shared.generated.resources.events_rsvp_maybe_short
import cyrorio.shared.generated.resources.events_rsvp_no
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioColors
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.progress
import ru.cyrorio.app.core.designsystem.reduceMotion

/** Half of a length; the answered pill scales from the middle of its left edge. */
private const val HALF = 0.5f

/** Length of the whole answer motion, in milliseconds. */
private const val MOTION_MILLIS = 600

/** The three-button segment fades and shrinks away over this part of the motion. */
private const val FOLD_LENGTH = 0.20f
/**
 * The fold runs over 0.55 to 0.75 of the motion, or 330 to 450 ms of 600. It overlaps PILL_START,
 * so the pill appears while the row is still fading.
 */
private const val FOLD_START = 0.55f

/** The answered pill becomes visible from here on. */
private const val PILL_START = 0.60f

/** The dots fly out over this part of the motion. */
private const val BURST_START = 0.10f
/**
 * The burst runs over 0.10 to 0.50 of the motion, or 60 to 300 ms, and ends before the fold
 * starts.
 */
private const val BURST_LENGTH = 0.40f

/** Scale the dots start from. */
private const val BURST_SEED = 0.40f

/** How much the segment shrinks while it fades. */
private const val FOLD_SHRINK = 0.04f

/** Growth of the fill circle in the answered button. */
private val FILL = Bounce(0f, 0.25f, 0.1f, 0f, 1.06f)

/** Scale of the answered pill as it pops in. */
private val POP = Bounce(0.6f, 0.2f, 0.1f, 0.6f, 1.12f)

/** Dot offsets from the "Going" button's center, in dp, with their color tone. */
private val BURST: List<BurstDot> =
    listOf(
        BurstDot(-46, -40, 0),
        BurstDot(40, -46, 1),
        BurstDot(70, -6, 0),
        BurstDot(-60, 6, 1),
        BurstDot(-20, -60, 2),
        BurstDot(20, 40, 0),
        BurstDot(-40, 38, 3),
        BurstDot(64, 30, 1),
    )

private val DOT_SIZE: Dp = 8.dp

/**
 * The "Going / Maybe / Can't" answer row. Once an answer is given, the row folds away and a pill
 * with the answer pops in its place; a "Going" answer also throws out a burst of dots.
 *
 * [onAnswer] is called right by the tap; it never waits for the animation.
 */
@Composable
public fun RsvpButtons(
    label: String,
    onAnswer: (Rsvp) -> Unit,
    compact: Boolean,
    modifier: Modifier = Modifier,
    answered: Rsvp? = null,
    shortMaybe: Boolean = compact,
) {
    // The effect below is keyed only on answered, so a change of this setting does not touch a
    // motion already running.
    val reduceMotion: Boolean = reduceMotion()

    // There is no key, so the initial value comes from the first composition only; later changes
    // arrive through the effect. Starting at 1 means a screen that opens already answered shows
    // the pill without replaying the motion.
    val morph: Animatable<Float, AnimationVector1D> =
        remember { Animatable(if (answered != null) 1f else 0f) }

    // With reduced motion the answer shows at once, without animation.
    LaunchedEffect(answered) {
        if (answered == null) {
            // Clearing the answer brings the row back at once, with no reverse motion.
            morph.snapTo(0f)
        } else if (reduceMotion) {
            morph.snapTo(1f)
        } else {
            morph.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = MOTION_MILLIS, easing = LinearEasing),
            )
        }
    }
    // Passing a lambda rather than the value keeps the animation out of composition:
    // graphicsLayer, drawBehind and offset read morph.value only while drawing or placing, so each
    // frame updates the layers without recomposing.
    val time: () -> Float = { morph.value }

    // Centers of the three buttons in the row; the burst starts from the "Going" one.
    val centers: SnapshotStateMap<Rsvp, Offset> = remember { mutableStateMapOf() }

    // Later children draw over earlier ones, so the burst and the pill sit above the folding row.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        RsvpSegment(
            label = label,
            compact = compact,
            shortMaybe = shortMaybe,
            answered = answered,
            time = time,
            centers = centers,
            onAnswer = onAnswer,
        )

        if (answered == Rsvp.Going) {
            // Until the "Going" button has been placed, its center is missing and the burst starts
            // from the top-left corner.
            Burst(time, origin = centers[Rsvp.Going] ?: Offset.Zero)
        }

        if (answered != null) {
            AnsweredPill(answered, time, Modifier.align(Alignment.CenterStart))
        }
    }
}

/**
 * The three-button row. [compact] and [shortMaybe] only change its proportions and the
 * "Maybe" label.
 */
@Composable
private fun RsvpSegment(
    label: String,
    compact: Boolean,
    shortMaybe: Boolean,
    answered: Rsvp?,
    time: () -> Float,
    centers: MutableMap<Rsvp, Offset>,
    onAnswer: (Rsvp) -> Unit,
) {
    val feed: HapticFeedback = LocalHapticFeedback.current

    // The large-font height leaves room for the two-line label.
    val h: Dp = if (isLargeFont()) 52.dp else if (compact) 36.dp else 38.dp

    val labels: List<Pair<Rsvp, String>> = listOf(
        Rsvp.Going to stringResource(Res.string.events_rsvp_go),
        Rsvp.Maybe to stringResource(if (shortMaybe) Res.string.events_rsvp_maybe_short else Res.string.events_rsvp_maybe),
        Rsvp.NotGoing to stringResource(Res.string.events_rsvp_no),
    )

    Row(
        modifier = Modifier.fillMaxWidth().graphicsLayer {
            // At the end of the fold the row is fully transparent and scaled to 1 − 0.04 = 0.96.
            val p = progress(time(), FOLD_START, FOLD_LENGTH)
            this.alpha = 1f - p
            // A slight shrink while fading out.
            val s = 1f - p * FOLD_SHRINK
            scaleX = s
            scaleY = s
        }.background(CyrorioTheme.colors.bgFill, CyrorioTheme.shapes.pill).padding(3.dp)
            .semantics { contentDescription = label },
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The list order sets the left-to-right order: Going, Maybe, Can't.
        for ((rsvp, text) in labels) {
            // The check mark only shows on an answered "Going".
            val settled = rsvp == Rsvp.Going && answered == Rsvp.Going
            // Only the answered button gets a fill.
            val fill: Color? = if (answered == rsvp) fillColor(rsvp) else null
            // Buttons take taps only while nothing is answered.
            val clickable = answered == null

            // This runs on every placement, so the center follows size changes. A button at x =
            // 100 with width 80 has its center at x = 140.
            val seatModifier: Modifier = Modifier.onPlaced { coords ->
                centers[rsvp] = coords.positionInParent() + Offset(
                    x = coords.size.width / 2f, y = coords.size.height / 2f
                )
            }
            // The haptic fires before onAnswer, so it is felt even if the answer recomposes this
            // row right away.
            val onTap: () -> Unit = {
                feed.performHapticFeedback(HapticFeedbackType.Confirm)
                onAnswer(rsvp)
            }

            RsvpButton(
                text = text,
                height = h,
                compact = compact,
                check = settled,
                fill = fill,
                time = time,
                enabled = clickable,
                modifier = seatModifier,
                onClick = onTap,
            )
        }
    }
}

/** One button of the row: a labeled pill whose fill grows out of the tap point. */
@Composable
private fun RowScope.RsvpButton(
    text: String,
    height: Dp,
    compact: Boolean,
    check: Boolean,
    fill: Color?,
    time: () -> Float,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val c: CyrorioColors = CyrorioTheme.colors

    // Where the last press went down; the fill circle grows from there.
    var tap by remember { mutableStateOf(Offset.Unspecified) }

    Row(
        modifier = modifier.weight(1f).heightIn(min = height).clip(CyrorioTheme.shapes.pill)
            .pointerInput(Unit) {
                awaitEachGesture {
                    // requireUnconsumed = false records the press even when another handler has
                    // consumed it. Nothing is consumed here, so clickable still gets the tap.
                    tap = awaitFirstDown(requireUnconsumed = false).position
                }
            }
            .drawBehind {
                if (fill == null) return@drawBehind
                val raw = FILL.at(time())
                // With no recorded press, as when the answer comes from outside, the circle grows
                // from the button's center.
                val origin = if (tap.isSpecified) tap else center
                // The circle's full radius reaches the corner farthest from its origin.
                val reach = hypot(
                    max(origin.x, size.width - origin.x), max(origin.y, size.height - origin.y)
                )
                // The radius reaches the farthest corner: on a 100×40 button tapped at (20, 10) it
                // is hypot(80, 30), about 85.4. The clip set earlier in the chain keeps anything
                // past that inside the pill.
                drawCircle(fill, reach * raw, origin)
            }.clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The compact layout leaves out the check mark.
        if (check && !compact) {
            Icon(CyrorioIcons.check, null, Modifier.size(CyrorioTheme.sizes.iconMd), c.ink)
        }
        Text(
            text = text,
            color = c.ink,
            fontSize = if (compact) 14.sp else 15.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
        )
    }
}

/** Small colored dots that fly out of the "Going" button and fade out on the way. */
@Composable
private fun Burst(time: () -> Float, origin: Offset) {
    val density: Density = LocalDensity.current

    // Half the dot size in pixels is subtracted from the position so that each dot is centered on
    // its point.
    val half: Int = with(density) { (DOT_SIZE / 2f).roundToPx() }

    for (dot in BURST) {
        val dotColor: Color = dot.color()
        Box(
            modifier = Modifier.offset {
                // The dot moves from the origin toward its full offset. At p = 0.5, the dot (−46,
                // −40) sits 23 dp left of the origin and 20 dp above it.
                val p = progress(time(), BURST_START, BURST_LENGTH)
                IntOffset(
                    x = (origin.x + with(density) { dot.dx.dp.toPx() } * p).roundToInt() - half,
                    y = (origin.y + with(density) { dot.dy.dp.toPx() } * p).roundToInt() - half,
                )
            }.graphicsLayer {
                val p = progress(time(), BURST_START, BURST_LENGTH)
                // Dots stay hidden at the origin until the burst begins, then fade out as they
                // travel. Their scale grows from 0.4 to 1.0.
                alpha = if (p <= 0f) 0f else 1f - p
                val s = BURST_SEED + 0.6f * p
                scaleX = s
                scaleY = s
            }.size(DOT_SIZE).background(dotColor, CircleShape)
        )
    }
}

/** The pill that shows the given answer in place of the row: a colored container with a label. */
@Composable
private fun AnsweredPill(rsvp: Rsvp, time: () -> Float, modifier: Modifier) {
    val c: CyrorioColors = CyrorioTheme.colors

    val (text, bg, ink) = when (rsvp) {
        Rsvp.Going -> Triple(stringResource(Res.string.events_badge_going), c.go, c.onGo)
        Rsvp.Maybe -> Triple(stringResource(Res.string.events_rsvp_maybe), c.bgFill, c.accentInk)
        else -> Triple(stringResource(Res.string.events_rsvp_no), c.bgFill, c.inkMuted)
    }

    Box(
        modifier = modifier.graphicsLayer {
            // Hidden until PILL_START, then pops in, scaling from its left edge.
            val p = POP.at(time())
            // Visibility switches on in one step at PILL_START; the pop comes from the scale
            // alone.
            alpha = if (time() < PILL_START) 0f else 1f
            scaleX = p
            scaleY = p
            // The pill is anchored at CenterStart, so it grows out of its left edge.
            transformOrigin = TransformOrigin(0f, HALF)
        }.heightIn(min = CyrorioTheme.sizes.chip).background(bg, CyrorioTheme.shapes.pill)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text, color = ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1
        )
    }
}

/** Fill of the answered button. */
@Composable
private fun fillColor(rsvp: Rsvp): Color =
    if (rsvp == Rsvp.Going) CyrorioTheme.colors.go else CyrorioTheme.colors.bgRaised

/** Color of a burst dot by its tone. */
@Composable
private fun BurstDot.color(): Color =
    when (tone) {
        // Tones 0 to 2 map to fixed colors, and any other tone gets sky.
        0 -> CyrorioTheme.colors.go
        1 -> CyrorioTheme.colors.accent
        2 -> CoverPalette.coral
        else -> CoverPalette.sky
    }
