/*
 * Draws a horizontal tab switcher in which each string in options becomes an equal-width tab, and
 * the tab whose index equals selected gets a raised background and semibold text. Selection is not
 * stored here. A tap calls onSelect with the tab's index, and the caller must pass that index back
 * as selected before the highlight moves. The row is marked as a selectable group and is described
 * by label for accessibility.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Сегментированный переключатель: вкладки [options], выбранная — по индексу [selected].
 */
@Composable
fun Segmented(
    label: String,
    options: List<String>,
    selected: Int,
    modifier: Modifier = Modifier,
    onSelect: (Int) -> Unit,
) {
    // The colors are read once and shared by the track and every tab.
    val c = CyrorioTheme.colors
    // Modifier order matters here. The clip comes before the background, so the fill is rounded,
    // and the 3 dp padding comes after it, leaving a strip of bgFill around the tabs as a track.
    // The caller's modifier is applied first, so its size and padding wrap the whole track.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.md)
            .background(c.bgFill)
            .padding(3.dp)
            .selectableGroup()
            .semantics { contentDescription = label },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A selected value out of range, such as -1 or options.size, matches no index, so no tab
        // is highlighted. An empty list draws an empty track. With three options and selected = 1,
        // only the middle tab gets bgRaised.
        options.forEachIndexed { index, option ->
            val isSelected = index == selected
            // weight(1f) splits the width equally, whatever the text length. selectable comes
            // after clip, so the press feedback stays inside the rounded tab, and heightIn keeps
            // each tab at least chip-sized.
            Text(
                text = option,
                modifier = Modifier
                    .weight(1f)
                    .clip(CyrorioTheme.shapes.sm)
                    .background(if (isSelected) c.bgRaised else Color.Transparent)
                    .selectable(
                        selected = isSelected,
                        role = Role.Tab,
                        onClick = { onSelect(index) },
                    )
                    .heightIn(min = CyrorioTheme.sizes.chip)
                    .padding(horizontal = 0.dp, vertical = CyrorioTheme.spacing.s2),
                style = CyrorioTheme.typography.subhead.copy(
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                ),
                color = c.ink,
                textAlign = TextAlign.Center,
            )
        }
    }
}
