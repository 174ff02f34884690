package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.cover_bbq
import cyrorio.shared.generated.resources.cover_beach
import cyrorio.shared.generated.resources.cover_cinema
import cyrorio.shared.generated.resources.cover_football
import cyrorio.shared.generated.resources.cover_party
import cyrorio.shared.generated.resources.cover_sup
import cyrorio.shared.generated.resources.cover_sunset
import cyrorio.shared.generated.resources.cover_picnic
import cyrorio.shared.generated.resources.cover_dacha

/** Built-in [CoverArt] covers. */
object Covers {
    val bbq = CoverArt(
        brush = CoverPalette.coral,
        decorate = {
            circle(CoverPalette.navy, 230.dp, Anchor(end = (-110).dp, y = (-96).dp))
            circle(CoverPalette.lime, 64.dp, Anchor(end = 16.dp, y = 44.dp))
        },
        title = CoverTitle(Res.string.cover_bbq, CoverPalette.navy, 21.sp),
    )

    /**
     * Three identical rings share one start offset, with y stepping by 30dp (84, 114, 144).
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
     * The vertical line's left edge is at width − 68dp, so its 5dp width puts its right edge 63dp
     * in from the right side.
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
     * Dots sit on a 26dp grid with radius 26 × 0.27 ≈ 7dp, leaving about a 12dp gap between
     * neighbours. The first column centres at 13 + 70 = 83dp, so a clear strip stays on the left.
     */
    val party = CoverArt(
        brush = CoverPalette.navy,
        decorate = {
            val spacing = 26.dp.toPx()
            val radius = spacing * 0.27f
            var dx = spacing / 2f + 70.dp.toPx()
            var dy = spacing / 2f
            while (dy < size.height) {
                while (dx < size.width) {
                    drawCircle(CoverPalette.electric, radius, Offset(dx, dy))
                    dx += spacing
                }
                // Return to the first column before each new row. Without this, dx stays past the
                // width and only the top row gets dots.
                dx = spacing / 2f + 70.dp.toPx()
                dy += spacing
            }
        },
        title = CoverTitle(Res.string.cover_party, CoverPalette.lime, 24.sp),
    )

    /**
     * The navy stripe's top edge is at the vertical midpoint, and the stripe runs 10dp downward
     * from there.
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
     * Band positions step by 24dp (18, 42, 66); the last band is drawn at 0.7 alpha.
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
     * The stripes repeat every 30dp: a 15dp stripe, then a 15dp skip.
     */
    val picnic = CoverArt(
        brush = Color.White,
        decorate = {
            val cell = 15.dp.toPx()
            val lime = CoverPalette.lime.copy(alpha = 0.9f)
            var o = 0f
            while (o < size.maxDimension) {
                // The loop runs to the longer side so stripes in both directions reach the far
                // edge.
                drawRect(lime, topLeft = Offset(0f, o), size = Size(size.width, cell))
                // Where a row stripe and a column stripe cross, their 0.9 alpha fills stack, so
                // crossings come out denser than single stripes.
                drawRect(lime, topLeft = Offset(o, 0f), size = Size(cell, size.height))
                o += cell * 2f
            }
            circle(CoverPalette.coral, 84.dp, Anchor(end = 14.dp, y = 14.dp))
        },
        title = CoverTitle(
            Res.string.cover_picnic,
            CoverPalette.navy,
            19.sp,
            pill = Color.White,
            bottom = 12.dp,
        ),
    )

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
