package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * Holds the state of the dust effect that dissolves chat bubbles.
 */
class ChatDust {
    var layer: GraphicsLayer? = null

    /** Keys of the bubbles hidden by the dissolve. */
    var hidden: Set<String> by mutableStateOf(emptySet())

    /** The dust burst currently playing, if any. */
    var burst: DustBurst? by mutableStateOf(null)
        private set

    var origin: Offset = Offset.Zero
    /**
     * Plain map, not snapshot state, so recording places never triggers recomposition.
     */
    private val places = HashMap<String, Rect>()

    /** Records where a bubble stands. */
    fun place(key: String, bounds: Rect) {
        places[key] = bounds
    }

    fun forget(key: String) {
        places.remove(key)
    }

    /**
     * Captures the layer, hides the bubble and starts a burst over its place,
     * shifted back by the origin. Does nothing without a layer; a failed capture
     * hides the bubble without dust.
     */
    suspend fun play(key: String, bounds: Rect) {
        val layer = layer ?: return
        val snapshot = runCatching { layer.toImageBitmap() }.getOrNull()
        // Bounds recorded by place win over the passed ones.
        val place = (places[key] ?: bounds).translate(-origin)

        // A new set is assigned so the state change reaches observers; the bubble hides even with
        // no dust.
        hidden = hidden + key
        // An empty place yields no burst.
        if (snapshot != null && !place.isEmpty) {
            burst = dustFrom(snapshot, place)
        }
    }

    fun finished() {
        burst = null
    }

    fun restore() {
        hidden = emptySet()
    }
}

private const val DUST_MS = 1100
private const val MAX_DELAY = 0.45f   // last cells start fading at 45 % of the run
private const val VISIBLE = 0.05f     // below this a cell counts as empty
private const val RESTORE_AFTER_MS = 6000L
private const val DUST_REACH_DP = 70f // how far each cell drifts
private const val RISE = 0.6f         // how far the dust rises, relative to the reach
private const val MIN_SPEED = 0.25f   // slowest cell's share of the full rise
private const val MAX_PARTICLES = 4000 // bounds the draw cost

/** A burst of dust: every emitted cell of the bubble — colour, origin, its own fade window. */
class DustBurst(val x: FloatArray, val y: FloatArray, val colors: Array<Color>, val side: Float) {
    val count = x.size
    /**
     * Cells are row-major, so top rows start fading first. Five cells get delays 0, 0.1125, 0.225,
     * 0.3375 and 0.45; a single cell gets 0.
     */
    private val delay = FloatArray(count) { it * MAX_DELAY / (count - 1).coerceAtLeast(1) }
    /**
     * The fade lasts 0.55, so even the last cell, starting at 0.45, reaches zero by t = 1.
     */
    private val spread = 1f - MAX_DELAY

    // sideways scatter, evenly over the cell
    private val drift = FloatArray(count) { Random.nextFloat() - 0.5f }

    // per-cell rising speed, never below MIN_SPEED
    private val speed = FloatArray(count) { MIN_SPEED + Random.nextFloat() * (1f - MIN_SPEED) }

    /** Each cell holds full opacity until its delay, then fades out. */
    fun alphaAt(i: Int, t: Float): Float {
        val raw = if (t <= delay[i]) {
            1f
        } else {
            val remaining = 1f - (t - delay[i]) / spread
            // Opacity fades from one to zero as remaining falls to VISIBLE, and stays zero under it.
            if (remaining < VISIBLE) 0f else (remaining - VISIBLE) / (1f - VISIBLE)
        }
        // Squaring makes the fade drop fastest at its start.
        return raw * raw
    }

    /** Stays put at first, then drifts sideways and off. */
    fun driftX(i: Int, t: Float, reach: Float) = drift[i] * t * t * reach

    // rises upward, each cell at its own speed
    fun driftY(i: Int, t: Float, reach: Float) = -t.toDouble().pow(1.6).toFloat() * RISE * reach * speed[i]
}

/**
 * Converts a captured bubble into its dust. Cells are a grid over the bitmap: they line up with
 * the picture exactly; step is chosen so the total count stays bounded.
 */
internal fun dustFrom(picture: ImageBitmap, area: Rect): DustBurst {
    val pixels = picture.toPixelMap()
    // Step is never below MIN_STEP_PX, so the loops always advance. For example, a 400×300 px area
    // gives sqrt(120000 / 4000) ≈ 5.48 px, about 73 × 55 cells.
    val step = dustStep(area.width, area.height, MIN_STEP_PX)
    val xs = ArrayList<Float>()
    val ys = ArrayList<Float>()
    val colors = ArrayList<Color>()
    forEachCell(area, step) { x, y ->
        val cx = x.roundToInt()
        val cy = y.roundToInt()
        // cells outside the bitmap count as transparent
        val color = if (cx >= 0 && cx < pixels.width && cy >= 0 && cy < pixels.height) {
            pixels[cx, cy]
        } else {
            Color.Transparent
        }
        // Near-transparent cells emit nothing, so the burst may be empty; DustBurst copes with a
        // count of zero.
        if (color.alpha > VISIBLE) {
            xs += x; ys += y; colors += color
        }
    }
    // The side equals the grid step, so the drawn squares tile the area without gaps.
    return DustBurst(xs.toFloatArray(), ys.toFloatArray(), colors.toTypedArray(), step)
}

/** Visits the top-left corner of every grid cell in [area], row by row. */
private inline fun forEachCell(area: Rect, step: Float, action: (Float, Float) -> Unit) {
    var top = area.top
    // A row or column starting before the edge is kept, so the last cells may overhang the area.
    while (top < area.bottom) {
        var left = area.left
        while (left < area.right) {
            action(left, top)
            left += step
        }
        top += step
    }
}

private const val MIN_STEP_PX = 5f  // smallest cell side, in px

/** Grid step derived from the area and the budget — shared by the capture and the flight. */
internal fun dustStep(
    width: Float,
    height: Float,
    min: Float,
    maxParticles: Int = MAX_PARTICLES,
): Float = max(min, sqrt((width * height) / maxParticles))

@Composable
fun rememberChatDust(): ChatDust {
    val dust = remember { ChatDust() }
    // A change to hidden relaunches the effect, restarting the wait; restore runs only after the
    // full delay with no further change.
    LaunchedEffect(dust.hidden) {
        if (dust.hidden.isNotEmpty()) {
            delay(RESTORE_AFTER_MS)
            dust.restore()
        }
    }
    return dust
}

/**
 * Opt-in for the whole dust effect. Where it is not provided it stays null and the machinery
 * does nothing.
 */
val LocalChatDust = staticCompositionLocalOf<ChatDust?> { null }

/**
 * Registers a card as destroyable under its own id. Does nothing without [LocalChatDust], and
 * the slot is forgotten when the composition backing it leaves.
 */
@Composable
fun Modifier.dustPlace(key: String): Modifier {
    val dust = LocalChatDust.current ?: return this
    DisposableEffect(dust, key) {
        onDispose { dust.forget(key) }
    }
    return onGloballyPositioned { dust.place(key, it.boundsInRoot()) }
}

/**
 * Marks this composable's area as the dust source: its content is recorded into the dust's
 * layer and its position in the root is reported as the origin.
 */
@Composable
fun Modifier.dustSource(
    dust: ChatDust?,
): Modifier {
    if (dust == null) return this
    val layer = rememberGraphicsLayer()
    // This is reassigned on every composition, so the most recently composed source owns the
    // layer.
    dust.layer = layer
    return this
        .onGloballyPositioned { dust.origin = it.positionInRoot() }
        .drawWithContent {
            // record the content into the layer, then draw the layer itself
            layer.record { this@drawWithContent.drawContent() }
            // Recording does not paint, so without this the content would vanish from the screen.
            drawLayer(layer)
        }
}

/** Plays the current burst full-screen and tells [ChatDust] when it has finished. */
@Composable
fun DustCanvas(dust: ChatDust) {
    val burst = dust.burst ?: return
    // Keyed on the burst, so every new burst starts again from zero.
    val t = remember(burst) { Animatable(0f) }
    // This converts to px, for example 140 px at density 2.
    val reach = LocalDensity.current.density * DUST_REACH_DP
    LaunchedEffect(burst) {
        t.animateTo(1f, tween(DUST_MS, easing = LinearEasing))
        // If this leaves the composition early, the effect is cancelled and finished is never
        // called.
        dust.finished()
    }
    Canvas(Modifier.fillMaxSize()) {
        val progress = t.value
        val cell = Size(burst.side, burst.side)
        for (i in 0 until burst.x.size) {
            val alpha = burst.alphaAt(i, progress)
            if (alpha <= 0f) continue
            drawRect(
                color = burst.colors[i],
                topLeft = Offset(burst.x[i] + burst.driftX(i, progress, reach), burst.y[i] + burst.driftY(i, progress, reach)),
                size = cell,
                alpha = alpha,
            )
        }
    }
}
