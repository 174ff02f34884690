package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import org.jetbrains.compose.resources.StringResource

/**
 * Заглавная строка покрытия: текст, цвет, кегль, положение, необязательная подложка
 * и отступ от края.
 */
class CoverTitle(
    val text: StringResource,
    val color: Color,
    val size: TextUnit,
    val align: CoverTitlePosition = CoverTitlePosition.Bottom,
    val background: Color? = null,
    val bottom: Dp = 14.dp,
)

/** Adds a zero-width break hint after every slash so the line may wrap right after it. */
fun coverBreakable(title: String): String =
    title.replace("/", "/$WRAP_HINT")

/** Halo stroke width as a fraction of the font size. */
private const val HALO_WIDTH = 0.12f

/** Line height with a halo. */
private const val LINE_HALO = 1.02f

/** Line height with a halo on a stacked title. */
private const val STACK_LINE_HALO = 0.98f

/** Zero-width space used as a soft break hint. */
private const val WRAP_HINT = '\u200B'

/** Draws the title, with an optional stroked halo layer beneath the ink layer. */
@Composable
fun CoverTitleLayers(
    text: String,
    style: TextStyle,
    halo: Color?,
    ink: Color,
    modifier: Modifier,
) {
    // The halo layer is drawn first and the ink layer second, so the ink always covers the inner
    // half of the halo stroke.
    Box(modifier, contentAlignment = Alignment.TopStart) {
        if (halo != null) {
            val density = LocalDensity.current
            // A stroke is centred on the glyph outline, so only half of it shows past the ink.
            // Example: 20sp at density 2 is 40px, times 0.12 gives a 4.8px stroke, about 2.4px
            // visible.
            val strokeWidth = with(density) { style.fontSize.toPx() } * HALO_WIDTH
            // Round joins keep sharp glyph corners from growing long spikes in the halo.
            TitleLayer(
                text = text,
                style = style.copy(drawStyle = Stroke(strokeWidth, join = StrokeJoin.Round)),
                color = halo,
            )
        }
        TitleLayer(text, style, ink)
    }
}

/** Title line height depending on whether a halo is drawn and the title is stacked. */
fun coverLineHeight(halo: Boolean, stack: Boolean): TextUnit = when {
    halo && stack -> STACK_LINE_HALO.em
    halo -> LINE_HALO.em
    stack -> STACK_LINE.em
    else -> TextUnit.Unspecified
}

@Composable
private fun TitleLayer(text: String, style: TextStyle, color: Color) {
    // Both layers pass the same text, style, line limit and ellipsis, so they wrap and truncate
    // identically and the halo stays under the ink.
    Text(
        text = text,
        style = style,
        color = color,
        maxLines = 3,
        overflow = TextOverflow.Ellipsis,
    )
}

/** Splits the title into words at spaces and zero-width break hints. */
fun String.coverWords(): List<String> =
    split(' ', WRAP_HINT)
