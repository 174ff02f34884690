/*
 * Draws a themed search-result illustration: a rotated plate, a magnifier lens and two accent
 * dots, with a centre symbol that depends on the kind. SearchArt first picks a palette from the
 * kind and from how bright the theme background is. It then scales a 160-unit square canvas and
 * hands off to drawLens. drawLens paints in a fixed order, and each shape covers the ones drawn
 * before it.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Width of the design space in drawing units; every coordinate in drawLens assumes this square.
 */
private const val FIELD = 160f
/**
 * Luminance threshold: a background darker than this counts as a dark theme.
 */
private const val HALF = 0.5f

private val Plate = Color(0xFF3B5BFF)
private val Coral = Color(0xFFFF5B3A)
private val Lime = Color(0xFFC8F53A)

private val PlateLight = Color(0xFFD8DAE6)
private val InkLight = Color(0xFF7F8297)
private val DotLight = Color(0xFFC3C6D4)
private val LimeLight = Color(0xFFB3B7C9)

private val PlateDark = Color(0xFF1F2238)
private val GlassDark = Color(0xFF05060F)
private val InkDark = Color(0xFF8D90A8)
private val DotDark = Color(0xFF2A2D47)
private val LimeDark = Color(0xFF34385A)

/**
 * Branded search-outcome illustration — a rotated plate with a magnifier
 * lens whose center symbol shows the outcome. Drawn in a fixed 160×160
 * design space scaled to [size], so the proportions hold at any dp.
 * The ink colour follows the theme, not the OS, so the art matches the
 * selected app theme in both directions.
 */
@Composable
public fun SearchArt(
    kind: SearchArtKind,
    modifier: Modifier = Modifier,
    size: Dp = 148.dp,
) {
    val isDark = CyrorioTheme.colors.bg.luminance() < HALF

    // Empty always uses the brand colours in both themes; the positional order matches the named
    // arguments below (plate, glass, glassAlpha, ink, bottomDot, topDot).
    val p = if (kind == SearchArtKind.Empty) {
        ArtPalette(Plate, Color.White, 0.18f, Color.White, Coral, Lime)
    } else if (isDark) {
        ArtPalette(
            plate        = PlateDark,
            glass        = GlassDark,
            glassAlpha   = 0.55f,
            ink          = InkDark,
            bottomDot    = if (kind == SearchArtKind.None) DotDark else Coral,
            topDot       = LimeDark,
        )
    } else {
        ArtPalette(
            plate        = PlateLight,
            glass        = Color.White,
            glassAlpha   = 0.55f,
            ink          = InkLight,
            bottomDot    = if (kind == SearchArtKind.None) DotLight else Coral,
            topDot       = LimeLight,
        )
    }

    Canvas(modifier = modifier.size(size)) {
        // Uses the width alone because size() makes the canvas square; for example, 148dp at 2x
        // density gives 296px, so unit is 1.85.
        val unit = this.size.width / FIELD
        withTransform({ scale(unit, unit, Offset.Zero) }) {
            drawLens(kind, p)
        }
    }
}

/**
 * The glass and symbol come before the frame, so the 10-wide stroke covers the symbol's edges at
 * radius 26.
 */
private fun DrawScope.drawLens(kind: SearchArtKind, p: ArtPalette) {
    val round = StrokeCap.Round

    // Rotated plate.
    withTransform({ rotate(degrees = -6f, pivot = Offset(80f, 74f)) }) {
        // The -6° pivot (80, 74) is this rect's centre: 26+108/2 and 16+116/2.
        drawRoundRect(
            color        = p.plate,
            topLeft      = Offset(26f, 16f),
            size         = Size(108f, 116f),
            cornerRadius = CornerRadius(34f),
        )
    }

    // Shared centre for the glass, the symbol and the frame.
    val c = Offset(74f, 68f)

    // Lens glass.
    drawCircle(color = p.glass.copy(alpha = p.glassAlpha), radius = 26f, center = c)

    // Center symbol — only the "empty" variant has a glint.
    when (kind) {
        // The 34×34 box from (57, 51) centres the glint on c with radius 17, inside the lens.
        SearchArtKind.Empty -> drawArc(
            color        = Color.White.copy(alpha = 0.7f),
            startAngle   = 200f,
            sweepAngle   = 70f,
            useCenter    = false,
            topLeft      = Offset(57f, 51f),
            size         = Size(34f, 34f),
            style        = Stroke(width = 4f, cap = StrokeCap.Round),
        )
        SearchArtKind.None -> {
            // The two strokes form an X reaching 10 units either side of c.
            drawLine(p.ink, Offset(64f, 58f), Offset(84f, 78f), 7f, round)
            drawLine(p.ink, Offset(84f, 58f), Offset(64f, 78f), 7f, round)
        }
        SearchArtKind.Error -> {
            // An exclamation mark: a bar from y 55 to 68, then a dot at y 80.
            drawLine(p.ink, Offset(74f, 55f), Offset(74f, 68f), 7f, round)
            drawCircle(p.ink, 4.2f, Offset(74f, 80f))
        }
    }

    // Lens frame.
    drawCircle(color = p.ink, radius = 26f, center = c, style = Stroke(width = 10f))
    // Handle.
    drawLine(p.ink, Offset(94f, 88f), Offset(112f, 106f), 13f, round)
    // Bottom-left accent.
    drawCircle(color = p.bottomDot, radius = 17f, center = Offset(25f, 120f))
    // Top-right accent.
    drawCircle(color = p.topDot, radius = 13f, center = Offset(136f, 22f))
}
