/*
 * Draws a decorative motif for each cover theme onto a Compose DrawScope, with every size taken
 * from the area's height so the motif scales with the cover. coverDecor first defers to
 * vectorDecor and only otherwise runs one of the shape routines; themes it does not match draw
 * nothing. The shared disc helper places circles by their distance from the right and top edges.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.max

private const val PARTY_START = 0.58f
private const val PARTY_DOT = 0.184f

/**
 * d is the diameter; a negative right pushes the circle past the right edge, e.g. bbq's navy disc
 * with d=1.15h, right=-0.4h is centred at w-0.175h.
 */
private fun DrawScope.disc(color: Color, d: Float, right: Float, top: Float) {
    val r = d / 2f
    drawCircle(color, radius = r, center = Offset(size.width - right - r, top + r))
}

/**
 * Decorative motif for each event theme. A vector decor is used when one exists for the theme;
 * otherwise the motif is drawn here from simple shapes.
 */
fun DrawScope.coverDecor(theme: CoverTheme, square: Boolean = false) {
    // A true result means the vector drew the motif, so the shapes are skipped.
    if (vectorDecor(theme, square)) return
    when (theme) {
        CoverTheme.Bbq -> bbq()
        CoverTheme.Football -> football()
        CoverTheme.Rooftop -> rooftop()
        CoverTheme.Beach -> beach()
        CoverTheme.Party -> party()
        CoverTheme.Picnic -> picnic()
        else -> Unit
    }
}

private fun DrawScope.bbq() {
    val h = size.height
    disc(CoverPalette.navy, h * 1.15f, right = h * -0.4f, top = h * -0.38f)
    disc(CoverPalette.lime, h * 0.42f, right = h * 0.09f, top = h * 0.07f)
}

private fun DrawScope.football() {
    val h = size.height
    val w = size.width
    val stroke = max(2.dp.toPx(), h * 0.024f)
    val d = h * 0.78f
    // The radius is shrunk by half the stroke, so the ring's outer edge stays within diameter d.
    drawCircle(
        CoverPalette.electric,
        radius = (d - stroke) / 2f,
        style = Stroke(stroke),
        center = Offset(w - h * 0.12f - d / 2f, h * 0.11f + d / 2f),
    )
    drawRect(CoverPalette.electric, Offset(w - h * 0.498f - stroke, 0f), Size(stroke, h))
    disc(CoverPalette.electric, h * 0.16f, right = h * 0.43f, top = h * 0.42f)
}

private fun DrawScope.rooftop() {
    val h = size.height
    val w = size.width
    // from and to are fractions of height measured up from the bottom, e.g. 0.16 to 0.25 gives a
    // band whose top is at 0.75h and whose height is 0.09h.
    fun band(color: Color, from: Float, to: Float) =
        drawRect(color, Offset(0f, h - to * h), Size(w, (to - from) * h))

    band(CoverPalette.coral, 0.00f, 0.09f)
    band(CoverPalette.sky, 0.16f, 0.25f)
    band(CoverPalette.coral.copy(alpha = 0.70f), 0.32f, 0.41f)
    band(CoverPalette.sky.copy(alpha = 0.55f), 0.48f, 0.57f)
    disc(CoverPalette.coral, h * 0.58f, right = h * 0.14f, top = h * 0.10f)
}

private fun DrawScope.beach() {
    val h = size.height
    val d = h * 1.7f
    val stroke = h * 0.07f
    // Each ring is 1.7h wide with its top at frac*h, so mostly only its upper arc shows.
    for (frac in listOf(0.52f, 0.70f, 0.88f)) {
        drawCircle(
            CoverPalette.electric,
            radius = (d - stroke) / 2f,
            style = Stroke(stroke),
            center = Offset(h * 0.20f + d / 2f, frac * h + d / 2f),
        )
    }
}

private fun DrawScope.party() {
    val h = size.height
    val w = size.width
    val s = h * 0.16f
    val r = s * PARTY_DOT
    var y = s / 2f
    // The dot grid has spacing s; with h=100, rows fall at y=8,24,…,88, six rows of radius ≈2.94,
    // starting at 0.58w on the left.
    while (y < h) {
        var x = s / 2f + w * PARTY_START
        while (x < w) {
            drawCircle(CoverPalette.electric, radius = r, center = Offset(x, y))
            x += s
        }
        y += s
    }
}

private fun DrawScope.picnic() {
    val h = size.height
    val w = size.width
    val s = h * 0.10f
    val lime = CoverPalette.lime.copy(alpha = 0.85f)
    var step = 0f
    val span = max(w, h)
    // Stepping 2s from both edges leaves gaps as wide as the bands; span covers the longer side.
    while (step < span) {
        drawRect(lime, Offset(0f, h - step - s), Size(w, s)) // filled rows
        drawRect(lime, Offset(step, 0f), Size(s, h)) // filled columns
        step += s * 2f
    }
    disc(CoverPalette.coral, h * 0.62f, right = h * 0.12f, top = h * 0.12f)
}
