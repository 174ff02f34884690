/*
 * Draws the invite card artwork inside the caller's Box: two fixed decorative covers tilted left
 * and right behind a larger central cover built from the preview's theme art and title. StackBadge
 * puts a label over the lower edge of that central cover, and BrokenStack repeats the layout as
 * dashed outlines with a link-off icon. Every offset is measured from the top middle of the
 * caller's box.
 */
package ru.cyrorio.app.feature.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.cyrorio.app.core.designsystem.Cover
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.Covers
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.art
import ru.cyrorio.app.core.designsystem.faded

/** «Стопка» из трёх обложек: две боковые и обложка события по центру. */
@Composable
internal fun BoxScope.CoverStack(preview: InvitePreview, faded: Boolean) {
    // matchParentSize takes the Box's size without taking part in measuring it, so the artwork
    // layers over the caller's content; children draw in order, so the central cover ends up on
    // top.
    Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.TopCenter) {
        // боковые обложки
        Cover(Covers.bbq, Modifier.offset(x = (-77).dp, y = 46.dp).size(200.dp, 250.dp).rotate(-11f)
            .shadow(24.dp, RoundedCornerShape(26.dp)).faded(faded, 1f), radius = 26.dp)
        // Mirrors the left cover at x = 77.dp but tilts 10 degrees rather than -11, so the pair is
        // nearly, not exactly, symmetric.
        Cover(Covers.party, Modifier.offset(x = 77.dp, y = 46.dp).size(200.dp, 250.dp).rotate(10f)
            .shadow(24.dp, RoundedCornerShape(26.dp)).faded(faded, 1f), radius = 26.dp)
        // центральная — обложка события с тема-арт, заголовок, плашка даты (если есть)
        Cover(
            art = preview.theme.art(),
            modifier = Modifier.offset(y = 6.dp).size(250.dp, 316.dp).rotate(-2f)
                .shadow(24.dp, RoundedCornerShape(26.dp)).faded(faded, 1f),
            radius = 26.dp,
            title = preview.title,
            titleSize = 30.sp,
        ) {
            // The pill is drawn only when datePill returns a value; the first padding insets it
            // from the cover edge, and the second, after the white background, is the space around
            // the text.
            datePill(preview)?.let { pill ->
                Text(
                    pill,
                    modifier = Modifier
                        .padding(CyrorioTheme.spacing.s4)
                        .background(Color.White.copy(alpha = 0.94f), CircleShape)
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    color = CoverPalette.navy, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * The y offset is tuned to the central cover: it starts at 6.dp and is 316.dp tall, ending at
 * 322.dp, so a badge starting at 306.dp overlaps its lower 16.dp, tilted the same -2 degrees.
 */
@Composable
internal fun BoxScope.StackBadge(text: String, background: Color, ink: Color) {
    Text(
        text,
        modifier = Modifier
            .align(Alignment.TopCenter)
            .offset(y = 306.dp)
            .rotate(-2f)
            .shadow(10.dp, CircleShape)
            .background(background, CircleShape)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        color = ink, fontSize = 14.sp, fontWeight = FontWeight.Bold,
    )
}

/** «Сломанное приглашение»: пустые пунктирные контуры стопки и иконка разорванной ссылки. */
@Composable
internal fun BoxScope.BrokenStack() {
    val c = CyrorioTheme.colors
    val shape = RoundedCornerShape(26.dp)
    Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.TopCenter) {
        // Side outlines sit closer in (±60.dp, tilts -9 and 8) than the live side covers and have
        // a border only, so they stay see-through.
        Box(
            Modifier.offset(x = (-60).dp, y = 50.dp).size(200.dp, 250.dp).rotate(-9f)
                .border(2.dp, c.dash, shape),
        )
        Box(
            Modifier.offset(x = 60.dp, y = 50.dp).size(200.dp, 250.dp).rotate(8f)
                .border(2.dp, c.dash, shape),
        )
        // Same size, offset and tilt as the live central cover; the bgRaised fill hides the parts
        // of the side outlines behind it.
        Box(
            Modifier.offset(y = 6.dp).size(250.dp, 316.dp).rotate(-2f)
                .background(c.bgRaised, shape).border(2.dp, c.dash, shape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(CyrorioIcons.linkOff, null, Modifier.size(64.dp), c.inkMuted)
        }
    }
}
