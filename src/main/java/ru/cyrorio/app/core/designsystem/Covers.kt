/*
 * Defines a set of preset cover designs and the composable that draws one of them as a rounded
 * card with an uppercased title. Each preset pairs a background brush with a DrawScope decoration
 * lambda and a title spec. Cover fixes the font scale at 1 and passes the art to CoverBox.
 * CoverBox clips, paints the brush, runs the decoration behind its children and lays out the
 * title. The title's size comes from fittedSize, which shrinks it until its widest piece fits the
 * card width. The decorations place shapes through Anchor offsets from the cover's edges, which
 * corner turns into pixel positions.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.cover_bbq
import cyrorio.shared.generated.resources.cover_beach
import cyrorio.shared.generated.resources.cover_cinema
import cyrorio.shared.generated.resources.cover_dacha
import cyrorio.shared.generated.resources.cover_football
import cyrorio.shared.generated.resources.cover_party
import cyrorio.shared.generated.resources.cover_picnic
import cyrorio.shared.generated.resources.cover_sunset
import cyrorio.shared.generated.resources.cover_sup
import java.util.Locale
import org.jetbrains.compose.resources.stringResource

/** Built-in [CoverArt] covers. */
object Covers {
    /**
     * The navy circle has end = -110dp, so corner gives x = width + 110dp - 230dp = width - 120dp.
     * It starts 120dp in from the right edge and runs 110dp past it. With y = -96dp it also starts
     * above the top edge, so the clip leaves only a curved slice showing.
     */
    val bbq = CoverArt(
        brush = CoverPalette.coral,
        decorate = {
            circle(CoverPalette.navy, 230.dp, Anchor(end = (-110).dp, y = (-96).dp))
            circle(CoverPalette.lime, 64.dp, Anchor(end = 16.dp, y = 44.dp))
        },
        title = CoverTitle(Res.string.cover_bbq, CoverPalette.navy, 21.sp),
    )

    /**
     * The three rings are 300dp squares starting 24dp from the left, with tops at 84, 114 and
     * 144dp. On a typical card they run past the right and bottom edges, so only their upper-left
     * arcs show, 30dp apart.
     */
    val beach = CoverArt(
        brush = CoverPalette.sky,
        decorate = {
            listOf(84.dp, 114.dp, 144.dp).forEach { inset ->
                ring(CoverPalette.electric, 300.dp, 13.dp, Anchor(start = 24.dp, y = inset))
            }
        },
        title = CoverTitle(
            Res.string.cover_beach,
            CoverPalette.electric,
            22.sp,
            align = CoverTitlePosition.Top,
            bottom = 16.dp,
        ),
    )

    /**
     * The corner y is height + 24dp - 90dp = height - 66dp, so the lime circle hangs 24dp below
     * the bottom edge and 20dp past the left edge.
     */
    val cinema = CoverArt(
        brush = CoverPalette.navy,
        decorate = { circle(CoverPalette.lime, 90.dp, Anchor(start = (-20).dp, bottom = (-24).dp)) },
        title = CoverTitle(
            Res.string.cover_cinema,
            Color.White,
            20.sp,
            align = CoverTitlePosition.Top,
        ),
    )

    /**
     * The ring centre lands at width - 66dp and y = 18 + 56 = 74dp. The 5dp bar spans width - 68dp
     * to width - 63dp, so it passes through that centre. The 22dp dot gives x = width - 76dp, a
     * centre of width - 65dp and a centre y of 63 + 11 = 74dp, which puts it in the middle of the
     * ring.
     */
    val football = CoverArt(
        brush = CoverPalette.lime,
        decorate = {
            ring(CoverPalette.electric, 112.dp, 5.dp, Anchor(end = 10.dp, y = 18.dp))
            drawRect(
                CoverPalette.electric,
                topLeft = Offset(size.width - 63.dp.toPx() - 5.dp.toPx(), 0f),
                size = Size(5.dp.toPx(), size.height),
            )
            circle(CoverPalette.electric, 22.dp, Anchor(end = 54.dp, y = 63.dp))
        },
        title = CoverTitle(Res.string.cover_football, CoverPalette.navy, 21.sp),
    )

    /**
     * Dots sit on a 26dp grid with radius 26 × DOT_FILL ≈ 7dp, leaving about a 12dp gap between
     * neighbours. The first column centres at 13 + 70 = 83dp, so a clear strip stays on the left.
     */
    val party = CoverArt(
        brush = CoverPalette.navy,
        decorate = {
            val spacing = 26.dp.toPx()
            val radius = spacing * DOT_FILL
            var dx = spacing / 2f + 70.dp.toPx()
            var dy = spacing / 2f
            while (dy < size.height) {
                // This fills one row, stopping at the first centre at or past the right edge. On a
                // 300dp-wide card the centres fall at 83, 109, … 291dp, which is 9 dots per row.
                while (dx < size.width) {
                    drawCircle(CoverPalette.electric, radius, Offset(dx, dy))
                    dx += spacing
                }
                // dx must go back to the first column before the next row. Without this reset, the
                // inner loop would find dx already past the width and draw only the first row.
                dx = spacing / 2f + 70.dp.toPx()
                dy += spacing
            }
        },
        title = CoverTitle(Res.string.cover_party, CoverPalette.lime, 24.sp),
    )

    /**
     * The navy stripe's top edge sits exactly at half height, and it runs 10dp down from there.
     * The sky circle is 70dp across, sitting 14dp in from the right and 16dp down from the top.
     */
    val sup = CoverArt(
        brush = CoverPalette.coral,
        decorate = {
            drawRect(CoverPalette.navy, topLeft = Offset(0f, size.height / 2f), size = Size(size.width, 10.dp.toPx()))
            circle(CoverPalette.sky, 70.dp, Anchor(end = 14.dp, y = 16.dp))
        },
        title = CoverTitle(Res.string.cover_sup, CoverPalette.navy, 20.sp, bottom = 12.dp),
    )

    /**
     * band measures from the bottom. The 12dp bands occupy 18–30dp, 42–54dp and 66–78dp above the
     * bottom edge, with 12dp gaps between them. The title's 94dp bottom padding keeps it above the
     * top band.
     */
    val sunset = CoverArt(
        brush = CoverPalette.electric,
        decorate = {
            band(CoverPalette.coral, 12.dp, 18.dp)
            band(CoverPalette.sky, 12.dp, 42.dp)
            band(CoverPalette.coral, 12.dp, 66.dp, alpha = 0.7f)
            circle(CoverPalette.coral, 92.dp, Anchor(end = 14.dp, y = 20.dp))
        },
        title = CoverTitle(Res.string.cover_sunset, Color.White, 20.sp, bottom = 94.dp),
    )

    /**
     * Both stripe sets step by two cells, giving 15dp stripes with 15dp gaps. The loop runs to
     * maxDimension so the longer side is covered. Where stripes cross, the 0.9-alpha lime is
     * painted twice and comes out more opaque, which gives the checked look. The title sits on a
     * white tag so it stays readable over the stripes.
     */
    val picnic = CoverArt(
        brush = Color.White,
        decorate = {
            val cell = 15.dp.toPx()
            val lime = CoverPalette.lime.copy(alpha = 0.9f)
            var o = 0f
            while (o < size.maxDimension) {
                drawRect(lime, topLeft = Offset(0f, o), size = Size(size.width, cell))
                drawRect(lime, topLeft = Offset(o, 0f), size = Size(cell, size.height))
                o += cell * 2f
            }
            circle(CoverPalette.coral, 84.dp, Anchor(end = 14.dp, y = 14.dp))
        },
        title = CoverTitle(
            Res.string.cover_picnic,
            CoverPalette.navy,
            19.sp,
            background = Color.White,
            bottom = 12.dp,
        ),
    )

    /**
     * The corner y is height + 80dp - 150dp = height - 70dp, so more than half of the 150dp circle
     * lies below the bottom edge.
     */
    val dacha = CoverArt(
        brush = CoverPalette.sky,
        decorate = { circle(CoverPalette.electric, 150.dp, Anchor(start = (-40).dp, bottom = (-80).dp)) },
        title = CoverTitle(
            Res.string.cover_dacha,
            CoverPalette.navy,
            20.sp,
            align = CoverTitlePosition.Top,
        ),
    )
}

/**
 * This is the horizontal inset of an untagged title. A tagged title instead gets TAG_OUTER_PADDING
 * outside the chip and TAG_INNER_PADDING inside it, 17dp per side in total.
 */
private val TITLE_PADDING = 14.dp
private val TAG_INNER_PADDING = 7.dp
private val TAG_OUTER_PADDING = 10.dp

/**
 * The widest piece must fit within 96% of the available width. Below MIN_TITLE_SIZE the text is
 * not shrunk any further, and maxLines/ellipsis handle any remaining overflow.
 */
private const val FIT_MARGIN = 0.96f
private val MIN_TITLE_SIZE = 10.sp
/**
 * The dot radius as a fraction of the grid spacing, used by the party cover.
 */
private const val DOT_FILL = 0.27f

/**
 * Renders [art] at whatever size [modifier] gives it. [title] and [titleSize] override the
 * preset's resource string and size. [content] is drawn last, inside the same BoxScope, so it sits
 * on top of the title.
 */
@Composable
fun Cover(
    art: CoverArt,
    modifier: Modifier = Modifier,
    radius: Dp = 22.dp,
    title: String? = null,
    titleSize: TextUnit? = null,
    content: @Composable BoxScope.() -> Unit = {},
) {
    // Плотность экрана сохраняем, а системный масштаб шрифта сбрасываем,
    // чтобы подпись обложки не зависела от настройки размера текста
    val phoneDensity = LocalDensity.current
    val viewDensity = Density(phoneDensity.density, fontScale = 1f)

    // Everything below reads this Density, including fittedSize's measurement. This way the
    // sp-to-px conversion used for fitting matches the one used for drawing.
    CompositionLocalProvider(LocalDensity provides viewDensity) {
        CoverBox(art, modifier, radius, title, titleSize, content)
    }
}

@Composable
private fun CoverBox(
    art: CoverArt,
    modifier: Modifier,
    radius: Dp,
    title: String?,
    titleSize: TextUnit?,
    content: @Composable BoxScope.() -> Unit,
) {
    // BoxWithConstraints supplies maxWidth for fitting. The modifier order matters: clip comes
    // first so the brush and any decoration that reaches past the edges are cut to the rounded
    // shape. drawBehind paints after the background but beneath the title and content.
    BoxWithConstraints(
        modifier = modifier
            .clip(RoundedCornerShape(radius))
            .background(art.brush)
            .drawBehind(art.decorate),
    ) {
        val cover = art.title
        // Any position other than Top falls back to the bottom-left corner.
        val alignment = if (cover.align == CoverTitlePosition.Top) Alignment.TopStart
            else Alignment.BottomStart
        // A non-null background turns the title into a coloured chip that wraps its text instead
        // of spanning the width.
        val tag = cover.background

        // Явно переданное название важнее названия из ресурсов
        val raw = title ?: stringResource(cover.text)
        // Locale.ROOT keeps the uppercasing the same on every device locale, for example avoiding
        // the Turkish dotted I.
        val text = coverBreakable(raw.uppercase(Locale.ROOT))
        // This is the full horizontal space the text loses on one side. A 300dp card leaves 300 -
        // 34 = 266dp with a tag and 300 - 28 = 272dp without.
        val framePadding = if (tag != null) TAG_OUTER_PADDING + TAG_INNER_PADDING
            else TITLE_PADDING

        val typography = CyrorioTheme.typography.cover
        val style = typography.copy(
            fontSize = fittedSize(
                text = text,
                style = typography,
                size = titleSize ?: cover.size,
                available = maxWidth - framePadding * 2,
            ),
        )

        // cover.bottom is applied on whichever side the title is anchored to, so for Top titles it
        // acts as a top margin. The horizontal padding comes before titleTag, which makes the
        // chip's background inset from the card edge, while its inner padding stays inside the
        // colour.
        Text(
            text = text,
            style = style,
            color = cover.color,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .align(alignment)
                .padding(horizontal = if (tag != null) TAG_OUTER_PADDING else TITLE_PADDING)
                .padding(
                    top = if (cover.align == CoverTitlePosition.Top) cover.bottom else 0.dp,
                    bottom = if (cover.align == CoverTitlePosition.Bottom) cover.bottom else 0.dp,
                )
                .then(
                    if (tag == null) Modifier.fillMaxWidth()
                    else Modifier.titleTag(tag),
                ),
        )

        // Called after Text, so caller content is drawn over the title.
        content()
    }
}

/**
 * Уменьшает кегль так, чтобы самое длинное слово помещалось в [available],
 * но не ниже [MIN_TITLE_SIZE].
 */
@Composable
private fun fittedSize(text: String, style: TextStyle, size: TextUnit, available: Dp): TextUnit {
    // Each piece returned by coverWords is measured at the requested size, and the result is
    // remembered per text, size, width and density. Example: at density 2, 272dp gives 544px ×
    // 0.96 = 522.24px. A widest piece of 600px at 24sp scales to 24 × 522.24 / 600 ≈ 20.9sp.
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    return remember(text, size, available, density) {
        val widest = text.coverWords()
            .maxOfOrNull { textMeasurer.measure(it, style.copy(fontSize = size)).size.width }
            ?: 0
        val fit = with(density) { available.toPx() } * FIT_MARGIN
        // Empty text gives widest = 0, and that case returns [size] unchanged rather than dividing
        // by zero. Scaling is linear in font size and is never allowed below 10sp.
        if (widest <= fit || widest == 0) size
        else (size.value * fit / widest).coerceAtLeast(MIN_TITLE_SIZE.value).sp
    }
}

/**
 * The chip has a 7dp corner radius and padding inside its background. Its top padding is larger
 * than its bottom padding.
 */
private fun Modifier.titleTag(color: Color): Modifier = this
    .background(color, RoundedCornerShape(7.dp))
    .padding(
        start = TAG_INNER_PADDING,
        top = 6.dp,
        end = TAG_INNER_PADDING,
        bottom = 3.dp,
    )

// --- Геометрия ---------------------------------------------------------

/** Левый верхний угол квадрата со стороной [d], привязанного к краям обложки. */
private fun DrawScope.corner(at: Anchor, d: Float): Offset {
    // A start offset wins over an end one. With neither, the square sits flush against the right
    // edge, and the same applies to top and bottom.
    val x = at.start?.toPx() ?: (size.width - (at.end ?: 0.dp).toPx() - d)
    // at.y is measured from the top edge, and when it is absent the square is placed from the
    // bottom instead. Example: a 160dp-tall cover with bottom = -80dp and d = 150dp gives y = 160
    // + 80 - 150 = 90dp.
    val y = at.y?.toPx() ?: (size.height - (at.bottom ?: 0.dp).toPx() - d)
    return Offset(x, y)
}

/**
 * [size] is the diameter. The Anchor positions the circle's bounding square, so the centre is the
 * corner plus half of d.
 */
private fun DrawScope.circle(color: Color, size: Dp, at: Anchor) {
    val d = size.toPx()
    val corner = corner(at, d)
    val radius = d / 2
    drawCircle(color, radius, Offset(corner.x + radius, corner.y + radius))
}

/**
 * A Stroke is centred on the path, so a radius of (d - stroke) / 2 puts the outer edge exactly on
 * the bounding square. For example, 112dp with a 5dp stroke gives a radius of 53.5dp and an outer
 * radius of 56dp.
 */
private fun DrawScope.ring(color: Color, size: Dp, width: Dp, at: Anchor) {
    val d = size.toPx()
    val stroke = width.toPx()
    val corner = corner(at, d)
    drawCircle(
        color,
        (d - stroke) / 2,
        Offset(corner.x + d / 2, corner.y + d / 2),
        style = Stroke(stroke),
    )
}

/** Горизонтальная полоса во всю ширину на расстоянии [bottom] от нижнего края. */
private fun DrawScope.band(color: Color, height: Dp, bottom: Dp, alpha: Float = 1f) {
    // Example: a 12dp band 18dp from the bottom of a 160dp cover has its top at 160 - 18 - 12 =
    // 130dp and fills 130–142dp.
    val h = height.toPx()
    drawRect(
        color.copy(alpha = alpha),
        Offset(0f, size.height - bottom.toPx() - h),
        Size(size.width, h),
    )
}
