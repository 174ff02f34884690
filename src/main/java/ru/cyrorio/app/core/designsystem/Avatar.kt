/*
 * Draws round person avatars with Compose. Avatar clips a box to a circle, fills it with a color
 * picked by index from a four-color list, centers an initial letter on it and overlays a cropped,
 * asynchronously loaded photo when a URL exists and the person isn't deleted. AvatarStack lines
 * avatars up in a Row with negative spacing so they overlap, enlarges each by twice the ring width
 * and borders it in the given ring color.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

private val avatarColors = listOf(CoverPalette.lime, CoverPalette.sky, CoverPalette.peach, Color(0xFFC9D2FF))

/**
 * Circular avatar: initial on a pastel disc (or "?" for deleted), photo overlaid when present.
 *
 * @param index picks the disc color round-robin.
 */
@Composable
fun Avatar(
    data: AvatarData,
    size: Dp,
    index: Int = 0,
    modifier: Modifier = Modifier,
) {
    val colors = CyrorioTheme.colors
    // Deleted people ignore the index and use the theme fill; otherwise the index wraps, e.g.
    // index 5 gives 5 % 4 = 1, the second color.
    val discColor = if (data.deleted) colors.bgFill else avatarColors[index % avatarColors.size]

    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(discColor),
        contentAlignment = Alignment.Center,
    ) {
        // Trimming first keeps a leading space from becoming the initial; an empty name yields an
        // empty string, leaving a bare disc.
        val symbol = if (data.deleted) "?" else data.name.trim().take(1).uppercase()
        // The letter scales with the diameter: a 40.dp avatar gets 40 × 0.38 = 15.2sp.
        Text(
            text = symbol,
            color = if (data.deleted) colors.inkMuted else CoverPalette.navy,
            fontSize = (size.value * 0.38f).sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
        // Declared after the Text, so the photo is drawn over the initial inside the same clipped
        // box.
        if (data.photoUrl != null && !data.deleted) {
            AsyncImage(
                model = data.photoUrl,
                contentDescription = null,
                modifier = Modifier.size(size),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * Overlapping avatar stack with a halo ring in [ringColor] color.
 */
@Composable
fun AvatarStack(
    people: List<AvatarData>,
    size: Dp,
    ringColor: Color,
    modifier: Modifier = Modifier,
) {
    // Overlap is a quarter of the base size, not the enlarged one: size 32.dp gives -8.dp spacing.
    Row(
        // Stacked overlapping discs aren't meaningful individually, so the stack
        // is hidden from accessibility services.
        modifier = modifier.clearAndSetSemantics {},
        // Negative spacing overlaps the discs.
        horizontalArrangement = Arrangement.spacedBy(-size * 0.25f),
        verticalAlignment = Alignment.Top,
    ) {
        // The border draws over the edge of the enlarged disc, so with 32.dp the box is 36.dp and
        // a 2.dp ring sits around a 32.dp visible disc.
        people.forEachIndexed { index, person ->
            Avatar(
                data = person,
                size = size + HaloRing * 2,
                index = index,
                modifier = Modifier.border(HaloRing, ringColor, CircleShape),
            )
        }
    }
}

private val HaloRing = 2.dp
