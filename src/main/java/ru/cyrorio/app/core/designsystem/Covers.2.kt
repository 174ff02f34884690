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

import java.util.Locale

import org.jetbrains.compose.resources.stringResource

private val TITLE_PADDING = 14.dp
private val TAG_INNER_PADDING = 7.dp
private val TAG_OUTER_PADDING = 10.dp

private const val FIT_MARGIN = 0.96f
private val MIN_TITLE_SIZE = 10.sp
private const val DOT_FILL = 0.27f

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

    CompositionLocalProvider(LocalDensity provides viewDensity) {
        // Everything inside, including text measuring in fittedSize, sees the font scale fixed at
        // 1.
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
    BoxWithConstraints(
        modifier = modifier
            .clip(RoundedCornerShape(radius))
            .background(art.background)
            .drawBehind(art.decor),
    ) {
        val cover = art.title
        val alignment = if (cover.position == CoverTitlePosition.Top) Alignment.TopStart
            else Alignment.BottomStart
        val tag = cover.background

        // Явно переданное название важнее названия из ресурсов
        val raw = title ?: stringResource(cover.text)
        // Locale.ROOT keeps uppercasing the same whatever the device language is.
        val text = raw.uppercase(Locale.ROOT).coverBreakable()
        // With a tag, the text is inset by the outer margin and again by the tag's own inner
        // padding on each side, so both must be subtracted.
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
                    top = if (cover.position == CoverTitlePosition.Top) cover.inset else 0.dp,
                    bottom = if (cover.position == CoverTitlePosition.Bottom) cover.inset else 0.dp,
                )
                .then(
                    if (tag == null) Modifier.fillMaxWidth()
                    else Modifier.titleTag(tag),
                ),
        )

        // Content is placed after the title, so it draws on top of it.
        content()
    }
}

/**
 * Уменьшает кегль так, чтобы самое длинное слово помещалось в [available],
 * но не ниже [MIN_TITLE_SIZE].
 */
@Composable
private fun fittedSize(text: String, style: TextStyle, size: TextUnit, available: Dp): TextUnit {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Density is a key because the pixel width of the available space changes with it.
    return remember(text, size, available, density) {
        val widest = text.coverWords()
            .maxOfOrNull { textMeasurer.measure(it, style.copy(fontSize = size)).size.width }
            ?: 0
        // Only 96% of the width is used, leaving a little slack for measurement rounding.
        val fit = with(density) { available.toPx() } * FIT_MARGIN
        // A zero width comes from empty text, and the guard avoids dividing by it. Otherwise the
        // size scales down in proportion to the overflow, e.g. 32 sp with the widest word at 400
        // px and a fit of 300 px gives 24 sp, but never below the minimum.
        if (widest <= fit || widest == 0) size
        else (size.value * fit / widest).coerceAtLeast(MIN_TITLE_SIZE.value).sp
    }
}

/**
 * The background comes before the padding, so the colour fills the padded area too.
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
    // A left offset wins over a right one. With neither, the square sits flush against the right
    // edge, and the same applies to top and bottom.
    val x = at.left?.toPx() ?: (size.width - (at.right ?: 0.dp).toPx() - d)
    val y = at.top?.toPx() ?: (size.height - (at.bottom ?: 0.dp).toPx() - d)
    return Offset(x, y)
}

private fun DrawScope.circle(color: Color, size: Dp, at: Anchor) {
    val d = size.toPx()
    val corner = corner(at, d)
    val radius = d / 2
    drawCircle(color, radius, Offset(corner.x + radius, corner.y + radius))
}

private fun DrawScope.ring(color: Color, size: Dp, width: Dp, at: Anchor) {
    val d = size.toPx()
    val stroke = width.toPx()
    val corner = corner(at, d)
    // The stroke is centred on the radius, so shrinking it by half the stroke keeps the ring
    // inside the d square.
    drawCircle(
        color,
        (d - stroke) / 2,
        Offset(corner.x + d / 2, corner.y + d / 2),
        style = Stroke(stroke),
    )
}

/** Горизонтальная полоса во всю ширину на расстоянии [bottom] от нижнего края. */
private fun DrawScope.band(color: Color, height: Dp, bottom: Dp, alpha: Float = 1f) {
    val h = height.toPx()
    drawRect(
        color.copy(alpha = alpha),
        Offset(0f, size.height - bottom.toPx() - h),
        Size(size.width, h),
    )
}
