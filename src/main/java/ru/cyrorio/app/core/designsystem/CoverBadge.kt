/*
 * Draws a 22 dp pill with the given background in the theme's pill shape, holding one line of
 * semibold text in the ink color; the caller's modifier is applied before the badge's own sizing.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Small single-line pill badge.
 */
@Composable
fun CoverBadge(
    text: String,
    background: Color,
    ink: Color,
    modifier: Modifier = Modifier,
) {
    // The background comes before the padding, so the 9 dp side inset falls inside the colored
    // pill.
    Row(
        modifier = modifier
            .height(22.dp)
            .background(background, CyrorioTheme.shapes.pill)
            .padding(horizontal = 9.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // maxLines = 1 keeps long text from wrapping past the fixed 22 dp height.
        Text(
            text = text,
            color = ink,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 14.sp,
            maxLines = 1,
        )
    }
}
