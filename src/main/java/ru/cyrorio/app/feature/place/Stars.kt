/*
 * Draws five star icons in two forms: a read-only row filled up to a rounded average, and a
 * tappable row that reports the chosen star number through onPick. Both choose the filled or
 * outline icon and the ink or strong-line tint per star from the theme colors. The input holds no
 * state, so the caller must pass the picked number back as value for the stars to change.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlin.math.round

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.rate_star

import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Display-only filled/empty stars for an average rating. */
@Composable
fun StarsRow(value: Double, size: Dp, modifier: Modifier = Modifier) {
    val colors = CyrorioTheme.colors
    // Half-way values round to the nearest even number of stars.
    val filled = round(value).toInt()
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(size / GAP_PARTS),
    ) {
        repeat(STARS) { index ->
            val isFilled = index < filled
            Icon(
                icon = if (isFilled) CyrorioIcons.starFilled else CyrorioIcons.star,
                contentDescription = null,
                modifier = Modifier.size(size),
                tint = if (isFilled) colors.ink else colors.lineStrong,
            )
        }
    }
}

/** Five tappable stars for choosing a 1..5 rating. */
@Composable
fun StarsInput(value: Int, size: Dp, modifier: Modifier = Modifier, onPick: (Int) -> Unit) {
    val colors = CyrorioTheme.colors
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // star counts from 1, so the number passed to onPick equals the star's position.
        for (star in 1..STARS) {
            val label = stringResource(Res.string.rate_star, star)
            Box(
                modifier = Modifier
                    .size(size + 16.dp)
                    .clip(CircleShape)
                    .clickable(role = Role.Button) { onPick(star) }
                    .semantics {
                        contentDescription = label
                        // Only the exact picked star is marked selected for accessibility, while
                        // the icon below fills every star up to it; a value of 0 selects and fills
                        // none.
                        selected = star == value
                    },
                contentAlignment = Alignment.Center,
            ) {
                val selected = star <= value
                Icon(
                    icon = if (selected) CyrorioIcons.starFilled else CyrorioIcons.star,
                    contentDescription = null,
                    modifier = Modifier.size(size),
                    tint = if (selected) colors.ink else colors.lineStrong,
                )
            }
        }
    }
}

private const val STARS = 5
private const val GAP_PARTS = 6
