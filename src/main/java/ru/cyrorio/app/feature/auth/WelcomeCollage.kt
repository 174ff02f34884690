/*
 * Draws a decorative welcome-screen collage of three columns of cover images and small mock cards
 * (attendees, a poll, a chat) that slowly drift up and down. WelcomeCollage runs one infinite
 * transition, derives a 0..1 phase per column from the drifts table, pins the font scale to 1 and
 * hands the phases to CollageColumns. CollageColumns lays out the tiles from collageColumns and
 * shifts each column by its fixed offset minus DriftDistance times its phase. It then lays a
 * gradient scrim over the bottom. When reduceMotion() is true, every phase is treated as 0, so the
 * columns rest at their base offsets.
 */
package ru.cyrorio.app.feature.auth

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.collage_chat_coals
import cyrorio.shared.generated.resources.collage_chat_lemonade
import cyrorio.shared.generated.resources.collage_going
import cyrorio.shared.generated.resources.collage_poll
import cyrorio.shared.generated.resources.collage_poll_saturday
import cyrorio.shared.generated.resources.collage_poll_sunday
import cyrorio.shared.generated.resources.collage_you_going

import ru.cyrorio.app.core.designsystem.Cover
import ru.cyrorio.app.core.designsystem.CoverArt
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.Covers
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.reduceMotion

/**
 * Opacity of the accent fill in poll bars, so the bgFill track still shows through the filled
 * part.
 */
private const val POLL_BAR_ALPHA = 0.30f

/**
 * Used both between columns and between tiles in a column, and subtracted twice in the
 * column-width calculation.
 */
private val Gap = 10.dp
/**
 * Largest drift: at phase 1 a column sits 56dp above its base offset.
 */
private val DriftDistance = 56.dp

// Standard ease-in-out cubic curve for the column drift.
private val EaseInOut = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

/** Three drifting mosaic columns of covers and cards. */
@Composable
fun WelcomeCollage(modifier: Modifier = Modifier) {
    // When true, the animations below still run, but CollageColumns ignores their values.
    val reduceMotion = reduceMotion()
    // The three column animations share this single transition, and their values are read here
    // during composition and passed down as plain floats.
    val transition = rememberInfiniteTransition(label = "collage")
    
    // One shared 0↔1 phase per column, phase-offset so the columns drift against each other.
    val phases = drifts.mapIndexed { index, (duration, startOffset) ->
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = duration, easing = EaseInOut),
                repeatMode = RepeatMode.Reverse,
                initialStartOffset = StartOffset(startOffset),
            ),
            label = "column-$index",
        )
    }

    // The collage is a stylized motif, so it ignores the fontScale setting: every Text
    // inside it renders with fontScale 1, keeping a fixed point size and never growing.
    val base = LocalDensity.current
    // Keeps the screen density but forces fontScale to 1, so 12.sp always converts to the same
    // pixels as 12.dp; dp sizes are unaffected.
    val fixed = Density(base.density, 1f)

    // Only LocalDensity is replaced, and only for the collage subtree.
    CompositionLocalProvider(LocalDensity provides fixed) {
        CollageColumns(
            modifier = modifier,
            still = reduceMotion,
            phases = phases.map { it.value },
        )
    }
}

/**
 * Per column: (tween duration in ms, initial start offset in ms), index-aligned with
 * collageColumns and columnOffsets; with Reverse mode column 0 takes 11000 ms up and 11000 ms
 * back.
 */
private val drifts: List<Pair<Int, Int>> = listOf(
    11000 to 3000,
    8000 to 3500,
    13000 to 6000,
)

/**
 * Base vertical shift per column: column 1 starts 60dp higher and column 2 34dp lower than column
 * 0.
 */
private val columnOffsets: List<Dp> = listOf(0.dp, (-60).dp, 34.dp)

@Composable
private fun CollageColumns(modifier: Modifier, still: Boolean, phases: List<Float>) {
    // The row is wider and the columns taller than this box, so clipping hides the overflow;
    // clearAndSetSemantics removes all of it from accessibility.
    BoxWithConstraints(
        modifier = modifier
            .clipToBounds()
            .clearAndSetSemantics { },
    ) {
        // Three columns share a row 32dp wider than the box; e.g. maxWidth 360dp gives (360 + 32 −
        // 20) / 3 = 124dp per column.
        val colWidth = (maxWidth + 32.dp - Gap * 2) / 3f
        // Columns run past the bottom edge; the scrim below fades them out.
        val colHeight = maxHeight + 200.dp
        // Unbounded wrapContentHeight lets the row exceed maxHeight; requiredWidth overrides the
        // incoming width so the extra 32dp spills past both edges; the whole row is lifted 34dp.
        Row(
            modifier = Modifier.wrapContentHeight(align = Alignment.Top, unbounded = true).requiredWidth(maxWidth + 32.dp).offset(y = (-34).dp),
            horizontalArrangement = Arrangement.spacedBy(Gap),
            verticalAlignment = Alignment.Top,
        ) {
            // The middle column uses 1 − phase so it moves against its neighbours; at phase 0.25
            // column 0 shifts by −14dp and column 1 by −60 − 56·0.75 = −102dp.
            collageColumns.forEachIndexed { index, tiles ->
                val phase = if (still) 0f else if (index == 1) 1f - phases[index] else phases[index]
                // The drift is applied in graphicsLayer, so it moves only the drawing and never
                // triggers a new measure or layout.
                Column(
                    modifier = Modifier
                        .width(colWidth)
                        .height(colHeight)
                        .graphicsLayer { translationY = (columnOffsets[index] - DriftDistance * phase).toPx() }, 
                    verticalArrangement = Arrangement.spacedBy(Gap),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each tile gets the full column width and sets its own height.
                    tiles.forEach { it(Modifier.fillMaxWidth()) }
                }
            }
        }
        
        // Fade the columns out towards the bottom.
        val colors = CyrorioTheme.colors
        // Drawn after the row, so it sits on top; the gradient turns fully opaque at 92% of its
        // 230dp, leaving about the last 18dp solid bg.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(230.dp)
                .background(
                    Brush.verticalGradient(
                        0f to colors.bg.copy(alpha = 0f),
                        0.92f to colors.bg,
                    ),
                ),
        )
    }
}

/**
 * Wraps a cover in the same (Modifier) -> Unit shape as the cards so the column lists can mix
 * them; the height is fixed here.
 */
private fun cover(art: CoverArt, height: Dp): @Composable (Modifier) -> Unit =
    { modifier -> Cover(art = art, modifier = modifier.height(height)) }

/**
 * Shared card frame: the caller's modifier comes first (width), then fixed height, rounded clip,
 * raised background and inner padding.
 */
@Composable
private fun CollageTile(modifier: Modifier, height: Dp, body: @Composable () -> Unit) {
    Box(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(22.dp))
            .background(CyrorioTheme.colors.bgRaised)
            .padding(CyrorioTheme.spacing.s3),
        content = { body() }
    )
}

@Composable
private fun GoingCard(modifier: Modifier) {
    val colors = CyrorioTheme.colors
    // Fixed 118dp height; SpaceBetween spreads the avatar row, title and pill over what the
    // padding leaves.
    CollageTile(modifier, 118.dp) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Top) {
                // The x offsets are 0, −8 and −16dp, so each 30dp avatar overlaps the previous one
                // by 8dp; the 2dp border is painted before the 2dp padding, so the coloured circle
                // inside is 26dp.
                listOf("А" to CoverPalette.lime, "Л" to CoverPalette.sky, "Д" to CoverPalette.peach).forEachIndexed { index, (letter, color) ->
                    // Overlapping avatars, each ringed in the card colour.
                    val avatarModifier = Modifier.offset(x = (index * -8).dp).size(30.dp)
                        .border(2.dp, colors.bgRaised, CircleShape)
                        .padding(2.dp)
                        .background(color, CircleShape)
                    Box(contentAlignment = Alignment.Center, modifier = avatarModifier) {
                        Text(letter, color = CoverPalette.navy, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
            Text(stringResource(Res.string.collage_going), color = colors.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(
                text = stringResource(Res.string.collage_you_going),
                modifier = Modifier.background(colors.go, CircleShape).padding(horizontal = 9.dp, vertical = CyrorioTheme.spacing.s1),
                color = CoverPalette.navy,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
private fun PollCard(modifier: Modifier) {
    val colors = CyrorioTheme.colors
    CollageTile(modifier, 124.dp) {
        Column(verticalArrangement = Arrangement.spacedBy(7.dp)) {
            Text(stringResource(Res.string.collage_poll), color = colors.ink, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            // The share and the vote count are separate literals; 0.72 fills 72% of the row width
            // regardless of the "7".
            PollRow(stringResource(Res.string.collage_poll_saturday), "7", 0.72f)
            PollRow(stringResource(Res.string.collage_poll_sunday), "3", 0.28f)
        }
    }
}

@Composable
private fun PollRow(label: String, votes: String, share: Float) {
    val colors = CyrorioTheme.colors
    // The rounded clip on this track also trims the bar drawn inside it.
    Box(modifier = Modifier.fillMaxWidth().height(30.dp).clip(RoundedCornerShape(9.dp)).background(colors.bgFill)) {
        // Bar filled to the option's share of the row width.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(share)
                .background(colors.accent.copy(alpha = POLL_BAR_ALPHA)),
        )
        // Stacked over the bar at full size, with the label at the left edge and the count at the
        // right.
        Row(modifier = Modifier.fillMaxSize().padding(horizontal = 9.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(label, maxLines = 1, color = colors.ink, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            Text(votes, color = colors.ink, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
private fun ChatCard(modifier: Modifier) {
    val colors = CyrorioTheme.colors
    CollageTile(modifier, 126.dp) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Corner radii are topStart, topEnd, bottomEnd, bottomStart, so this bubble has its
            // small 5dp corner at bottom-left.
            Text(
                text = stringResource(Res.string.collage_chat_coals),
                modifier = Modifier.background(colors.bgFill, RoundedCornerShape(14.dp, 14.dp, 14.dp, 5.dp)).padding(horizontal = 10.dp, vertical = 7.dp),
                color = colors.ink,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
            // Aligned to the end with its small corner at bottom-right, mirroring the first
            // bubble.
            Text(
                text = stringResource(Res.string.collage_chat_lemonade),
                modifier = Modifier.align(Alignment.End).background(colors.accent, RoundedCornerShape(14.dp, 14.dp, 5.dp, 14.dp)).padding(horizontal = 10.dp, vertical = 7.dp),
                color = colors.onAccent,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        }
    }
}

/**
 * Outer index must match drifts and columnOffsets: three columns of four tiles each, with one card
 * per column at a different position.
 */
private val collageColumns: List<List<@Composable (Modifier) -> Unit>> = listOf(
    listOf(cover(Covers.bbq, 200.dp), { GoingCard(it) }, cover(Covers.beach, 170.dp), cover(Covers.cinema, 140.dp)),
    listOf(cover(Covers.football, 186.dp), cover(Covers.party, 230.dp), { PollCard(it) }, cover(Covers.sup, 160.dp)),
    listOf(cover(Covers.sunset, 226.dp), cover(Covers.picnic, 156.dp), { ChatCard(it) }, cover(Covers.dacha, 130.dp)),
)
