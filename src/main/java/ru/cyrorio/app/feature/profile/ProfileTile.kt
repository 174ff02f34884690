/*
 * Draws profile tiles that share one row at equal width and equal height. tileRow sizes the row to
 * its tallest tile. Each ProfileTile takes weight 1f and fills that height, with TILE_MIN as the
 * floor. Equal heights therefore hold only when tiles sit in a Row using tileRow. A tile is
 * clickable only when onClick is given.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioTheme

// Minimum height of a tile.
private val TILE_MIN = 128.dp

/**
 * Row holding [ProfileTile]s: full width, with the height of its tallest tile so
 * that every tile in the row can fill it.
 */
fun Modifier.tileRow(): Modifier =
    fillMaxWidth().height(IntrinsicSize.Min)

/**
 * Tile taking an equal weighted share of its row: an icon badge (or [leading]),
 * then the title and value.
 */
@Composable
fun RowScope.ProfileTile(
    icon: CyrorioIcon,
    tint: Color,
    title: String,
    value: String?,
    onClick: (() -> Unit)? = null,
    leading: (@Composable () -> Unit)? = null,
) {
    val colors = CyrorioTheme.colors
    // Modifier order matters here. Clip comes before background so the fill follows the rounded
    // shape, and before clickable so the ripple is clipped too. Padding comes last, so the padded
    // area stays inside the touch target. For example, three tiles each get a third of the row
    // width.
    Column(
        modifier = Modifier
            .weight(1f)
            .heightIn(min = TILE_MIN)
            .fillMaxHeight()
            .clip(CyrorioTheme.shapes.lg)
            .background(colors.bgRaised)
            .then(
                if (onClick != null) {
                    // Role.Button lets accessibility services announce the tile as a button.
                    Modifier.clickable(role = Role.Button, onClick = onClick)
                } else {
                    // Without onClick the tile has no ripple and no click semantics.
                    Modifier
                },
            )
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // A supplied leading slot replaces the whole badge, so icon and tint go unused.
        if (leading != null) {
            leading()
        } else {
            // The tint fills this 40dp rounded badge and does not color the icon.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CyrorioTheme.shapes.md)
                    .background(tint),
                contentAlignment = Alignment.Center,
            ) {
                // The icon is decorative, with no description, because the title carries the
                // meaning.
                Icon(
                    icon,
                    contentDescription = null,
                    modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
                    tint = CoverPalette.navy,
                )
            }
        }
        // The outer spacedBy gap falls only between the badge and this column, so the title and
        // value stay flush.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is cut off after two lines, since it sets no overflow.
            Text(
                text = title,
                style = CyrorioTheme.typography.headline,
                color = colors.ink,
                maxLines = 2,
            )
            // A null value still lays out an empty Text, so tiles with and without a value
            // keep the same structure.
            Text(
                text = value ?: "",
                style = CyrorioTheme.typography.subhead,
                color = colors.inkMuted,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}
