/*
 * Draws a single-line count on an accent pill and keeps the pill at least as wide as it is tall.
 * The custom layout comes first in the chain, so the height it measures includes the 2.dp vertical
 * padding. A one-digit count therefore becomes a circle, and longer text stretches it into a pill.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Круглый индикатор с числом в чате (кружок не уже текста). */
@Composable
internal fun CountBadge(text: String, modifier: Modifier = Modifier) {
    val colors = CyrorioTheme.colors
    Text(
        text = text,
        modifier = modifier
            .notNarrowerThanTall()
            .clip(CyrorioTheme.shapes.pill)
            .background(colors.accent)
            .padding(horizontal = CyrorioTheme.spacing.s1, vertical = 2.dp),
        color = colors.onAccent,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        lineHeight = 14.sp,
        maxLines = 1,
    )
}

/** Ширина не меньше минимальной внутренней высоты, но в пределах maxWidth. */
private fun Modifier.notNarrowerThanTall(): Modifier = this.layout { measurable, constraints ->
    val minSide = measurable.minIntrinsicHeight(constraints.maxWidth)
    // The minimum width is raised to the intrinsic height but capped at maxWidth, because a
    // minWidth above maxWidth is not valid. For example, minSide 18 with maxWidth 10 gives 10.
    val placeable = measurable.measure(
        constraints.copy(
            minWidth = maxOf(constraints.minWidth, minSide).coerceAtMost(constraints.maxWidth),
        ),
    )
    // The badge takes exactly the measured size, with the content at its origin.
    layout(placeable.width, placeable.height) { placeable.place(0, 0) }
}
