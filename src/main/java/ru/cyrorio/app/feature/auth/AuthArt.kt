/*
 * Draws the decorative illustrations for the auth screens: a fan of three book covers, a pair of
 * SMS bubbles showing a received code, a document flanked by two covers, and the brand lockup of
 * mark plus app name. Each illustration lays out its pieces in a Box or Column, then uses offset
 * and rotate to tilt and fan them. Children are drawn in declaration order, so the piece declared
 * last sits on top. Every shape applies the shared ArtShadow as both ambient and spot colour
 * before its background, so shadow and fill follow the same outline.
 */
package ru.cyrorio.app.feature.auth

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.app_name
import cyrorio.shared.generated.resources.code_art_caught
import cyrorio.shared.generated.resources.code_art_sender
import cyrorio.shared.generated.resources.code_art_sms
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioMark
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * ARGB colour with partial alpha, shared by every shadow in this file so all pieces cast the same
 * tint.
 */
private val ArtShadow = Color(0x660B0D1F)

/**
 * «Стопка из трёх книг»: три скошенные обложки — lime/coral по краям
 * и электрик посередине с монограммой.
 */
@Composable
fun MiniCovers(modifier: Modifier = Modifier) {
    // The empty clearAndSetSemantics block drops the whole picture from the accessibility tree.
    // The central cover, declared last, is painted over both tilted side covers.
    Box(
        modifier = modifier.fillMaxWidth().height(130.dp).clearAndSetSemantics { },
        contentAlignment = Alignment.TopCenter,
    ) {
        // With TopCenter alignment, offset moves each side cover from the centred spot, so −55dp
        // and +55dp fan the two covers symmetrically.
        MiniCover(
            modifier = Modifier.offset(x = (-55).dp, y = 14.dp).rotate(-12f),
            color = CoverPalette.lime,
        ) { // Тиснение № кольцом в правом верхнем углу
            // The stroke is centred on the circle's path, so radius (d − t) / 2 keeps the outer
            // edge at d / 2. For example, t = 4dp and d = 60dp give a 28dp radius whose outer edge
            // reaches 30dp. On the 84dp cover, cx = 84 − 8 − 30 = 46dp.
            val t = 4.dp.toPx()
            val d = 60.dp.toPx()
            val cx = size.width - 8.dp.toPx() - d / 2
            val cy = 10.dp.toPx() + d / 2
            drawCircle(CoverPalette.electric, radius = (d - t) / 2, center = Offset(cx, cy), style = Stroke(t))
            // The bar spans from width − 36dp − t to width − 36dp, which on an 84dp cover is
            // 44–48dp. It is centred on cx = 46dp, so it cuts through the middle of the ring.
            drawRect(CoverPalette.electric, topLeft = Offset(size.width - 36.dp.toPx() - t, 0f), size = Size(t, size.height))
        }
        MiniCover(
            modifier = Modifier.offset(x = 55.dp, y = 14.dp).rotate(12f),
            color = CoverPalette.coral,
        ) { // Тиснение ◐ блобом
            // Each centre is written as an edge position minus the radius: right edge at width +
            // 50dp, top edge at −46dp. This places the centre at (width − 5dp, 9dp), so most of
            // the blob lies outside the cover, and MiniCover's clip keeps only the top-right part.
            drawCircle(CoverPalette.navy, radius = 55.dp.toPx(), center = Offset(size.width + 50.dp.toPx() - 55.dp.toPx(), -46.dp.toPx() + 55.dp.toPx()))
            // The dot is drawn after the navy blob, so it sits on top of it. Its right edge is
            // 12dp from the cover's right side and its top edge is 18dp from the top.
            drawCircle(CoverPalette.lime, radius = 15.dp.toPx(), center = Offset(size.width - 12.dp.toPx() - 15.dp.toPx(), 18.dp.toPx() + 15.dp.toPx()))
        }
        // Центральная книга — электрик с монограммой.
        Box(
            modifier = Modifier
                .size(96.dp, 120.dp)
                .shadow(16.dp, RoundedCornerShape(18.dp), ambientColor = ArtShadow, spotColor = ArtShadow)
                .background(CoverPalette.electric, RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.Center,
        ) { CyrorioMark(size = 54.dp, dotColor = Color.White) }
    }
}

/**
 * The fixed 84×108dp size is what the decor coordinates in MiniCovers are computed against. Shadow
 * comes before clip so the shadow is not cut away. Clip comes before the Canvas, so decor drawn
 * past the bounds is trimmed to the rounded shape.
 */
@Composable
private fun MiniCover(modifier: Modifier, color: Color, decor: DrawScope.() -> Unit) {
    Box(
        modifier = modifier
            .size(84.dp, 108.dp)
            .shadow(16.dp, RoundedCornerShape(18.dp), ambientColor = ArtShadow, spotColor = ArtShadow)
            .clip(RoundedCornerShape(18.dp))
            .background(color),
        contentAlignment = Alignment.TopStart,
    ) { Canvas(Modifier.fillMaxSize(), onDraw = decor) }
}

/**
 * Пузыри SMS: приём кода. Первый — с жирным шестизначным кодом,
 * второй — подпись на фоне цвета `go`.
 */
@Composable
fun SmsBubbles(modifier: Modifier = Modifier) {
    val c = CyrorioTheme.colors
    Column(
        modifier = modifier.fillMaxWidth().clearAndSetSemantics { },
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart, so the 6dp
        // bottom-start corner forms the bubble's tail. Shadow and background share this shape so
        // their outlines match.
        Row(
            modifier = Modifier
                .rotate(-3f)
                .shadow(16.dp, RoundedCornerShape(20.dp, 20.dp, 20.dp, 6.dp), ambientColor = ArtShadow, spotColor = ArtShadow)
                .background(c.bgRaised, RoundedCornerShape(20.dp, 20.dp, 20.dp, 6.dp))
                .padding(start = 10.dp, top = 10.dp, end = 14.dp, bottom = 11.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) { CodeMessage() }
        // The reply bubble's tail is at bottom-end and it tilts the opposite way. Offset shifts it
        // 46dp right only when drawn, so the Column still centres it by its unshifted bounds.
        Text(
            text = stringResource(Res.string.code_art_caught),
            modifier = Modifier
                .offset(46.dp, 0.dp)
                .rotate(2f)
                .background(c.go, RoundedCornerShape(20.dp, 20.dp, 6.dp, 20.dp))
                .padding(horizontal = 14.dp, vertical = CyrorioTheme.spacing.s2),
            style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
            color = c.onGo,
        )
    }
}

/**
 * The lock badge and the text column are emitted without a wrapper. Called inside SmsBubbles' Row,
 * they are laid out side by side with that Row's 10dp spacing.
 */
@Composable
private fun CodeMessage() {
    val c = CyrorioTheme.colors
    Box(
        modifier = Modifier.size(34.dp).background(c.bgFill, CircleShape),
        contentAlignment = Alignment.Center,
    ) { Icon(CyrorioIcons.lock, contentDescription = null, modifier = Modifier.size(18.dp), tint = c.inkMuted) }
    Column(verticalArrangement = Arrangement.spacedBy(1.dp), horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(Res.string.code_art_sender),
            style = CyrorioTheme.typography.footnote.copy(fontWeight = FontWeight.SemiBold),
            color = c.accentInk,
        )
        // Only the appended code gets the bold weight and the 0.06em letter spacing. The localized
        // text and the space keep the plain subhead style.
        Text(
            text = buildAnnotatedString {
                append(stringResource(Res.string.code_art_sms))
                append(" ")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold, letterSpacing = 0.06.em)) { append(SAMPLE_CODE) }
            },
            style = CyrorioTheme.typography.subhead,
            color = c.ink,
        )
    }
}

/**
 * A fixed string shown bold inside the first bubble; nothing here reads or checks it.
 */
private const val SAMPLE_CODE = "481902"

/**
 * Две обложки веером по краям и документ посередине с галочкой.
 */
@Composable
fun DocsArt(modifier: Modifier = Modifier) {
    // The side covers span 6–76dp and 74–144dp, and the document spans 37–113dp. All three are
    // centred around x = 75dp, which is half of the 150dp width.
    Box(
        modifier = modifier.size(150.dp, 112.dp).clearAndSetSemantics { },
        contentAlignment = Alignment.TopStart,
    ) {
        // Rotate comes before shadow and background, so the fill and its shadow tilt together by
        // ±10°.
        Box(
            modifier = Modifier
                .offset(6.dp, 14.dp)
                .size(70.dp, 90.dp)
                .rotate(-10f)
                .shadow(16.dp, RoundedCornerShape(16.dp), ambientColor = ArtShadow, spotColor = ArtShadow)
                .background(CoverPalette.lime, RoundedCornerShape(16.dp)),
        )
        Box(
            modifier = Modifier
                .offset(74.dp, 14.dp)
                .size(70.dp, 90.dp)
                .rotate(10f)
                .shadow(16.dp, RoundedCornerShape(16.dp), ambientColor = ArtShadow, spotColor = ArtShadow)
                .background(CoverPalette.coral, RoundedCornerShape(16.dp)),
        )
        Column(
            modifier = Modifier
                .offset(37.dp, 0.dp)
                .size(76.dp, 100.dp)
                .shadow(16.dp, RoundedCornerShape(18.dp), ambientColor = ArtShadow, spotColor = ArtShadow)
                .background(CoverPalette.electric, RoundedCornerShape(18.dp))
                .padding(start = 14.dp, top = 16.dp, end = 14.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The widths are fractions of the padded inner width, 76 − 14 − 14 = 48dp, giving bars
            // of 48, 38.4, 48 and 28.8dp. Only the first bar is fully opaque.
            listOf(1f, 0.8f, 1f, 0.6f).forEachIndexed { index, width ->
                Box(Modifier.fillMaxWidth(width).height(6.dp).background(Color.White.copy(alpha = if (index == 0) 1f else 0.6f), RoundedCornerShape(3.dp)))
            }
            // The column is exactly 100dp tall: 16 + 4×6 + 4×7 + 22 + 10 = 100. This is four bars,
            // four 7dp gaps, the 22dp badge, and the top and bottom padding.
            Box(
                modifier = Modifier.align(Alignment.End).size(22.dp).background(CoverPalette.lime, CircleShape),
                contentAlignment = Alignment.Center,
            ) { Icon(CyrorioIcons.check, contentDescription = null, modifier = Modifier.size(14.dp), tint = CoverPalette.navy) }
        }
    }
}

/**
 * Brand lockup: the mark of [markSize] followed by the app name in [textStyle].
 */
@Composable
fun CyrorioX(markSize: Dp, textStyle: TextStyle) {
    // markSize and textStyle are set separately by the caller, so the caller must keep them in
    // proportion. The name's colour is always the theme's ink.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        CyrorioMark(size = markSize)
        Text(text = stringResource(Res.string.app_name), style = textStyle, color = CyrorioTheme.colors.ink)
    }
}
