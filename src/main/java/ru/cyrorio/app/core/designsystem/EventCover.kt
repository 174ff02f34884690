package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.min

/** Picnic title card geometry, as fractions of the cover height. */
private const val PICNIC_LEFT = 0.05f
private const val PICNIC_RADIUS = 0.03f
private const val PICNIC_PAD_TOP = 0.03f
private const val PICNIC_PAD_X = 0.04f

private const val PICNIC_PAD_BOTTOM = 0.01f

// `fontFor` gives the ceiling of the title size; [fittedCoverSize] shrinks it
// until the widest word fits the width the card leaves.

/** Default title size, as fractions of the cover height and width. */
private const val FONT_H = 0.24f
private const val FONT_W = 0.125f

/** Titles longer than [LONG_TITLE] characters get a smaller size. */
private const val LONG_FONT_H = 0.14f
private const val LONG_FONT_W = 0.075f
private const val LONG_TITLE = 28

/** [CoverSize.L] covers. */
private const val LARGE_FONT_H = 0.31f
private const val LARGE_FONT_W = 0.15f

/** [CoverSize.S] covers. */
private const val SMALL_FONT_H = 0.17f
private const val SMALL_FONT_W = 0.09f

/** Stack layout: the height share shrinks with the number of lines. */
private const val STACK_FONT_H = 0.32f
private const val STACK_FONT_W = 0.15f
private const val STACK_HEIGHT = 0.78f

/** Square title size and the floors the fit may shrink to. */
private const val SQUARE_FONT = 0.19f
private const val MIN_SQUARE_FONT = 5f
private const val MIN_FONT = 8f

/** Line pitch of a stacked title, relative to its font size. */
const val STACK_LINE = 0.84f

/** Side and bottom gutters of the title. */
private const val TITLE_SIDE = 0.07f
private const val STACK_SIDE = 0.05f
private const val SQUARE_SIDE = 0.08f
private const val TITLE_BOTTOM = 0.06f

/** Inset of the badges from the cover edge, and its square-cover counterpart. */
private const val BADGE_INSET = 0.06f
private const val SQUARE_BADGE_ZONE = 0.08f

/** Past events are dimmed and desaturated. */
private const val PAST_ALPHA = 0.85f

private const val PAST_SATURATION = 0.55f

/** Cancelled events keep full opacity and lose most of their colour. */
private const val CANCELLED_SATURATION = 0.1f

private const val PLACEHOLDER_ALPHA = 0.35f

/** The fit contract: the widest word leaves a whisper of air at each side. */
private const val FIT_MARGIN = 0.96f

/** Height of the badge row; the title starts below it. */
private val BADGE_HEIGHT: Dp = 30.dp

/**
 * Event cover for a bare [CoverTheme]: the theme's ground and decor with the
 * title on top.
 */
@Composable
fun EventCover(
    theme: CoverTheme,
    title: String,
    modifier: Modifier = Modifier,
    shape: Shape = CyrorioTheme.shapes.lg,
    square: Boolean = false,
    cancelled: Boolean = false,
    past: Boolean = false,
    placeholder: Boolean = false,
    topStart: (@Composable () -> Unit)? = null,
    topEnd: (@Composable () -> Unit)? = null,
) = EventCover(
    look = CoverLook(theme = theme),
    title = title,
    modifier = modifier,
    shape = shape,
    square = square,
    cancelled = cancelled,
    past = past,
    placeholder = placeholder,
    topStart = topStart,
    topEnd = topEnd,
)

/**
 * Event cover drawn from a [CoverLook]: the photo, or the theme's ground and
 * decor, with the fitted title and the optional top badges. When the look has
 * no photo, [decorAspect] limits the decor to a picture of that aspect ratio at
 * the top of the cover.
 */
@Composable
fun EventCover(
    look: CoverLook,
    title: String,
    modifier: Modifier = Modifier,
    shape: Shape = CyrorioTheme.shapes.lg,
    square: Boolean = false,
    cancelled: Boolean = false,
    past: Boolean = false,
    placeholder: Boolean = false,
    topStart: (@Composable () -> Unit)? = null,
    topEnd: (@Composable () -> Unit)? = null,
    /** Space kept free below the title. */
    bottomReserve: Dp = 0.dp,
    /** Aspect ratio of the decor area when the look has no photo. */
    decorAspect: Float? = null,
    /** Minimum space kept free above the title. */
    topReserve: Dp = 0.dp,
    /** Content laid over the whole cover, inset like the badges. */
    overlay: (@Composable () -> Unit)? = null,
) {
    // Cover type ignores the user's font scale so the title stays fitted to the artwork.
    val density = LocalDensity.current
    val photo = look.photo
    // fontScale is pinned to 1 so the dp-based floats from fontFor and fittedCoverSize can be
    // applied as sp one to one.
    CompositionLocalProvider(LocalDensity provides Density(density.density, 1f)) {
        BoxWithConstraints(
            modifier = modifier
                .clip(shape)
                .faded(cancelled, 1f, CANCELLED_SATURATION)
                .faded(past && !cancelled, PAST_ALPHA, PAST_SATURATION)
                .background(if (photo != null) CoverPalette.navy else look.theme.ground())
                .then(
                    if (photo == null && decorAspect == null) {
                        // Without a decorAspect the decor fills the whole cover; with one it is
                        // confined to the top box below.
                        Modifier.drawBehind { coverDecor(look.theme, square) }
                    } else {
                        Modifier
                    },
                )
                .clearAndSetSemantics { },
        ) {
            // Composed first so the title and badges sit above the photo.
            photo?.let { CoverPhotoLayer(it, look.duotone) }
            if (photo == null && decorAspect != null) {
                Box(
                    Modifier.fillMaxWidth().aspectRatio(decorAspect).drawBehind {
                        coverDecor(look.theme)
                    },
                )
            }
            val w = maxWidth
            val h = maxHeight
            // Inset of the badges from the top corners.
            val inset = if (square) h * SQUARE_BADGE_ZONE else maxOf(8.dp, h * BADGE_INSET)
            val box = CoverBox(
                w = w,
                h = h,
                square = square,
                badgeZone = maxOf(if (square) inset else inset + BADGE_HEIGHT, topReserve),
                reserve = bottomReserve,
                top = topReserve,
            )

            CoverTitleText(
                look = look,
                title = title,
                box = box,
                cancelled = cancelled,
                alpha = if (placeholder) PLACEHOLDER_ALPHA else 1f,
            )

            // Square covers never show badges, though their badge zone is still kept clear of the
            // title.
            if (!square) {
                topStart?.let {
                    Box(
                        Modifier.align(Alignment.TopStart)
                            .padding(start = inset, top = inset),
                        contentAlignment = Alignment.TopStart,
                    ) { it() }
                }
                topEnd?.let {
                    Box(
                        Modifier.align(Alignment.TopEnd)
                            .padding(top = inset, end = inset),
                        contentAlignment = Alignment.TopStart,
                    ) { it() }
                }
            }
            overlay?.let { Box(Modifier.matchParentSize().padding(inset)) { it() } }
        }
    }
}

/** A small untitled tile in the theme's ground with its square decor. */
@Composable
fun CoverSwatch(
    theme: CoverTheme,
    modifier: Modifier = Modifier,
    shape: Shape = CyrorioTheme.shapes.sm,
) {
    // Swatches take no fade and always use the square decor.
    Box(
        modifier = modifier
            .clip(shape)
            .background(theme.ground())
            .drawBehind { coverDecor(theme, true) }
            .clearAndSetSemantics { },
    )
}

/**
 * Ceiling of the title size: square covers use a fixed share of the height,
 * the others the smaller of the height- and width-bound sizes for their layout,
 * title length and cover size.
 */
internal fun fontFor(
    look: CoverLook,
    box: CoverBox,
    length: Int,
    stack: Boolean,
    lines: Int,
): Float {
    val h = box.h.value
    val w = box.w.value
    // Square covers ignore layout, length and size, and the width bound does not apply.
    if (box.square) return h * SQUARE_FONT
    // Branch order is the precedence: stack beats a long title, which beats the S and L sizes.
    val (fh, fw) = when {
        // More lines lower the height share: 4 lines give 0.78 / (4 × 0.84) ≈ 0.232 of the height;
        // 2 lines give 0.464, capped at 0.32.
        stack -> minOf(STACK_FONT_H, STACK_HEIGHT / (lines * STACK_LINE)) to STACK_FONT_W
        length > LONG_TITLE -> LONG_FONT_H to LONG_FONT_W
        look.size == CoverSize.S -> SMALL_FONT_H to SMALL_FONT_W
        look.size == CoverSize.L -> LARGE_FONT_H to LARGE_FONT_W
        else -> FONT_H to FONT_W
    }
    // The tighter bound wins: a 200 × 320 dp default cover gives min(48, 40) = 40.
    return min(h * fh, w * fw)
}

@Composable
private fun BoxScope.CoverTitleText(
    look: CoverLook,
    title: String,
    box: CoverBox,
    cancelled: Boolean,
    alpha: Float,
) {
    // Uppercased before measuring so the fit uses the widths of the glyphs actually drawn.
    val raw = title.uppercase()
    val breakable = coverBreakable(raw)
    val stack = look.layout == CoverLayout.Stack && !box.square
    // A stacked title puts every word on its own line.
    val text = if (stack) breakable.coverWords().filter { it.isNotBlank() }.joinToString("\n") else breakable
    // Stacked titles count one line per word; others are sized as a single line.
    val geometry = TitleGeometry(look, box, text.length, if (stack) text.lines().size else 1)
    val h = box.h
    // The picnic card's inner padding on both sides: 0.04 × 2 of the height, 16 dp on a 200 dp
    // cover.
    val pad = if (geometry.picnic) h * PICNIC_PAD_X * 2f else 0.dp
    // Matches the card's outer margin in titlePadding so the fit width and the drawn card agree.
    val side = if (geometry.picnic) h * PICNIC_LEFT else geometry.side
    val flat = look.photo == null && !geometry.picnic
    val family = CyrorioTheme.typography.cover
    val decoration = if (cancelled) TextDecoration.LineThrough else null
    val lineHeight = coverLineHeight(flat, geometry.stack)
    val style = family.copy(
        textDecoration = decoration,
        textAlign = if (geometry.place == CoverLayout.Center) TextAlign.Center else TextAlign.Start,
        lineHeight = lineHeight,
    )

    // Width left for the widest word once the gutters and the picnic card's padding are taken.
    val sized = fittedCoverSize(
        text = text,
        style = style,
        size = geometry.base,
        available = box.w - side * 2f - pad,
        min = if (box.square) MIN_SQUARE_FONT else MIN_FONT,
    )

    CoverTitleLayers(
        text,
        style.copy(fontSize = sized.sp),
        if (flat) look.theme.ground() else null,
        if (look.photo != null) look.duotone.ink() else look.theme.ink(),
        Modifier
            .align(alignOf(geometry.place))
            .alpha(alpha)
            .then(titlePadding(geometry, box)),
    )
}

/**
 * Every other layout, Stack included, anchors the title to the bottom.
 */
private fun alignOf(place: CoverLayout): Alignment = when (place) {
    CoverLayout.Top -> Alignment.TopStart
    CoverLayout.Center -> Alignment.CenterStart
    else -> Alignment.BottomStart
}

@Composable
private fun fittedCoverSize(
    text: String,
    style: TextStyle,
    size: Float,
    available: Dp,
    min: Float,
): Float {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Re-measured only when text, ceiling, width, density or floor change.
    return remember(text, size, available, density, min) {
        val widest = text.coverWords().maxOfOrNull {
            // Each word is measured unwrapped at the ceiling size; the widest one sets the scale.
            measurer.measure(it, style.copy(fontSize = size.sp), softWrap = false).size.width
        } ?: 0
        // With 284 dp at density 2: 568 px × 0.96 ≈ 545 px.
        val target = with(density) { available.toPx() } * FIT_MARGIN
        when {
            widest <= target -> size
            // Reached only when the target is negative, since a zero width otherwise takes the
            // first branch; an empty title keeps the ceiling rather than dividing by zero.
            widest == 0 -> size
            else -> maxOf(min, size * target / widest)
        }
    }
}

/**
 * Padding that keeps the title clear of the badges, the gutters and the
 * reserves; the picnic layout sets the title on a white card.
 */
private fun titlePadding(
    g: TitleGeometry,
    box: CoverBox,
): Modifier {
    val h = box.h
    // Only the Top and Center layouts clear the badge zone; the bottom layout keeps just
    // topReserve above the title.
    return when {
        // Padding before the background sets the card's margin inside the cover; padding after it
        // sets the text's inset inside the card.
        g.picnic -> {
            val side = h * PICNIC_LEFT
            Modifier
                .padding(
                    start = side,
                    bottom = g.bottom + box.reserve,
                )
                .widthIn(max = box.w - side * 2f)
                .background(Color.White, RoundedCornerShape(h * PICNIC_RADIUS))
                .padding(
                    start = h * PICNIC_PAD_X,
                    top = h * PICNIC_RADIUS,
                    end = h * PICNIC_PAD_X,
                    bottom = h * PICNIC_PAD_BOTTOM,
                )
        }
        // Top titles get no bottom padding, so the bottom gutter and reserve do not apply.
        g.place == CoverLayout.Top -> Modifier
            .fillMaxWidth()
            .padding(start = g.side, top = box.badgeZone, end = g.side)
        g.place == CoverLayout.Center -> Modifier
            .fillMaxWidth()
            .padding(start = g.side, top = box.badgeZone, end = g.side, bottom = g.bottom + box.reserve)
        else -> Modifier
            .fillMaxWidth()
            .padding(start = g.side, top = box.top, end = g.side, bottom = g.bottom + box.reserve)
    }
}

/** Background colour of each theme. */
internal fun CoverTheme.ground(): Color = when (this) {
    CoverTheme.Bbq,
    CoverTheme.Banya,
        -> CoverPalette.coral
    CoverTheme.Football,
    CoverTheme.Concert,
        -> CoverPalette.lime
    CoverTheme.Rooftop,
    CoverTheme.Birthday,
    CoverTheme.Trip,
        -> CoverPalette.electric
    CoverTheme.Beach,
    CoverTheme.Hike,
        -> CoverPalette.sky
    CoverTheme.Party,
    CoverTheme.Cinema,
    CoverTheme.Bar,
        -> CoverPalette.navy
    CoverTheme.Picnic,
    CoverTheme.Games,
    CoverTheme.Hockey,
        -> Color.White
}

/** Title colour of each theme. */
internal fun CoverTheme.ink(): Color = when (this) {
    CoverTheme.Bbq,
    CoverTheme.Football,
    CoverTheme.Hike,
    CoverTheme.Picnic,
        -> CoverPalette.navy
    CoverTheme.Banya,
    CoverTheme.Rooftop,
        -> Color.White
    CoverTheme.Concert,
    CoverTheme.Beach,
    CoverTheme.Games,
        -> CoverPalette.electric
    CoverTheme.Birthday,
    CoverTheme.Party,
        -> CoverPalette.lime
    CoverTheme.Trip,
    CoverTheme.Cinema,
        -> CoverPalette.sky
    CoverTheme.Bar,
    CoverTheme.Hockey,
        -> CoverPalette.coral
}
