package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The hairline separator used between rows / groups. */
private val HAIRLINE = 0.5.dp

/** The hairline inside a group card, optionally inset from the leading edge. */
@Composable
fun ListDivider(
    modifier: Modifier = Modifier,
    inset: Dp = 0.dp,
) {
    // The start padding shortens the line from the leading edge instead of shifting it, so an
    // inset divider still ends at the trailing edge; 0.dp spans the full width.
    HorizontalDivider(
        modifier = modifier.padding(start = inset),
        thickness = HAIRLINE,
        color = CyrorioTheme.colors.separator,
    )
}

/**
 * A grouped list: rows sharing one [GroupCard], separated by hairline dividers.
 *
 * Use instead of a bare `forEachIndexed { ...; if (i>0) ListDivider() }`. [row]
 * receives the index so call sites can still vary the leading content (swatch /
 * icon / number). [inset] shifts the divider to align under the row's text
 * column (e.g. past a swatch), matching the ListDivider offset.
 */
@Composable
fun <T> GroupList(
    items: List<T>,
    modifier: Modifier = Modifier,
    inset: Dp = 0.dp,
    spacing: Dp = 0.dp,
    minHeight: Dp = 0.dp,
    row: @Composable (index: Int, item: T) -> Unit,
) {
    GroupCard(modifier = modifier) {
        // Dividers go only between rows, so n items give n-1 dividers and an empty list yields an
        // empty card.
        items.forEachIndexed { i, item ->
            // [spacing] is split above and below the divider; [minHeight] is each row's least height.
            if (i > 0) ListDivider(Modifier.padding(vertical = spacing / 2), inset = inset)
            Box(Modifier.heightIn(min = minHeight), contentAlignment = Alignment.CenterStart) { row(i, item) }
        }
    }
}
