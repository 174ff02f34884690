/*
 * Two layout helpers draw themed content from CyrorioTheme colors, typography, spacing and shapes.
 * EmptyState stacks, centred: a visual (caller art or an icon tile), a title, optional text and
 * caller actions, with fixed gaps between them. GroupCard is a full-width rounded column that
 * hosts the caller's rows.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Empty-state placeholder: optional art slot (an icon tile otherwise), title,
 * optional text, and action buttons supplied by the caller.
 */
@Composable
fun EmptyState(
    icon: CyrorioIcon,
    title: String,
    text: String?,
    modifier: Modifier = Modifier,
    art: (@Composable () -> Unit)? = null,
    actions: @Composable ColumnScope.() -> Unit = {},
) {
    val c = CyrorioTheme.colors
    val t = CyrorioTheme.typography
    val s = CyrorioTheme.spacing
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = s.s6, vertical = s.s6),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Supplied art takes the tile's place outright, so the icon argument is then not drawn.
        if (art != null) {
            art()
        } else {
            Box(
                modifier = Modifier
                    .size(88.dp)
                    .background(c.bgFill, CyrorioTheme.shapes.xl),
                contentAlignment = Alignment.Center,
            ) {
                // A 40dp icon centred in the 88dp tile leaves 24dp on each side.
                Icon(
                    icon,
                    null,
                    Modifier.size(40.dp),
                    c.inkMuted,
                )
            }
        }
        Spacer(Modifier.height(18.dp))
        Text(
            text = title,
            style = t.title3,
            color = c.ink,
            textAlign = TextAlign.Center,
        )
        // The 10dp spacer sits inside this branch, so with null text the title is followed
        // directly by the 22dp gap before the actions.
        if (text != null) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = text,
                style = t.callout,
                color = c.inkMuted,
                textAlign = TextAlign.Center,
                modifier = Modifier.widthIn(max = 310.dp),
            )
        }
        // This gap is emitted even when actions is the empty default, so the block always ends
        // with 22dp of trailing space.
        Spacer(Modifier.height(22.dp))
        // Actions get their own column so they are spaced s.s3 apart, independent of the outer
        // column's spacers.
        Column(
            verticalArrangement = Arrangement.spacedBy(s.s3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            actions()
        }
    }
}

/** Rounded group card used to wrap grouped rows. */
@Composable
fun GroupCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // Clipping comes before background so the fill follows the rounded lg shape instead of a
    // square box.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(CyrorioTheme.colors.bgRaised),
        content = content,
    )
}
