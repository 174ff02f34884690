/*
 * Draws a tab's icon at the requested size and tint and, when the count is positive, overlays a
 * small circular count badge on its top-end corner. The icon has no content description, and the
 * badge is removed from accessibility semantics.
 */
package ru.cyrorio.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme

@Composable
fun TabIcon(tab: HomeTab, tint: Color, size: Dp, badge: Int) {
    val colors = CyrorioTheme.colors
    Box {
        Icon(tab.icon, contentDescription = null, modifier = Modifier.size(size), tint = tint)
        // A zero or negative count draws no badge, so only the icon is shown.
        if (badge > 0) {
            // The offset moves the badge 10dp right and 6dp up past the icon's corner. The 18dp
            // minimum size keeps one digit circular, while longer text widens it through the
            // horizontal padding. The ring in the raised background color separates the badge from
            // the icon.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 10.dp, y = (-6).dp)
                    .heightIn(min = 18.dp)
                    .widthIn(min = 18.dp)
                    .border(2.dp, colors.bgRaised, CircleShape)
                    .background(colors.accent, CircleShape)
                    .padding(horizontal = CyrorioTheme.spacing.s1)
                    .clearAndSetSemantics { },
                contentAlignment = Alignment.Center,
            ) {
                // For example, a count of 5 shows "5" and a count of 150 shows "99+".
                Text(
                    text = if (badge > MAX_BADGE) "$MAX_BADGE+" else badge.toString(),
                    color = colors.onAccent,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.sp,
                )
            }
        }
    }
}

/**
 * The largest count shown exactly; any higher count is capped with a plus sign.
 */
private const val MAX_BADGE = 99
