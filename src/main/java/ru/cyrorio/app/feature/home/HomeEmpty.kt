package ru.cyrorio.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.home_empty_text
import cyrorio.shared.generated.resources.home_greeting
import cyrorio.shared.generated.resources.home_greeting_anonymous

import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.CyrorioMark
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.popScale
import ru.cyrorio.app.core.designsystem.progress
import ru.cyrorio.app.core.designsystem.rememberIntroClock
import ru.cyrorio.app.core.designsystem.rise

/** Length of the intro clock, in seconds. */
private const val INTRO_END = 1.4f

/** Intro time at which the hero starts to pop in. */
private const val PLACE_START = 0.5f

/** Duration of the hero's pop-in. */
private const val PLACE_SECONDS = 0.6f

// Home's empty state: a hero illustration, a greeting, explanatory copy and the caller's
// action row, all centred in one scrollable column.
@Composable
fun HomeEmpty(name: String, modifier: Modifier = Modifier, actions: @Composable () -> Unit) {
    val c = CyrorioTheme.colors
    val intro = rememberIntroClock(INTRO_END)
    // Remembered per intro so the rise modifiers get the same lambda across recompositions; the
    // clock value is read only when rise invokes it, not here.
    val clock = remember(intro) { { intro.value } }
    // A blank or all-whitespace name yields an empty string, because trim then split leaves one
    // empty element, and the greeting falls back to the anonymous form.
    val greetingName = firstName(name)
    // Large font scales get the smallest hero so the text keeps its room.
    val largeFont = LocalDensity.current.fontScale >= LARGE_FONT

    BoxWithConstraints(modifier.fillMaxSize()) {
        // Hero size follows the font scale and the available height.
        val heroSize =
            when {
                // Checked first, so large fonts get the smallest hero even on tall screens.
                largeFont -> 120.dp
                maxHeight < SMALL_SCREEN -> 160.dp
                else -> 220.dp
            }

        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CyrorioTheme.spacing.s6, vertical = CyrorioTheme.spacing.s3),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The hero pops in from 0.5 s to 1.1 s of the 1.4 s intro clock.
            PlaceArt(heroSize, popScale(progress(intro.value, PLACE_START, PLACE_SECONDS)))
            Spacer(Modifier.height(18.dp))
            // Greeting with the first name, or the anonymous form when there is none.
            val greeting =
                if (greetingName.isNotEmpty()) {
                    stringResource(Res.string.home_greeting, greetingName)
                } else {
                    stringResource(Res.string.home_greeting_anonymous)
                }
            // The greeting is the screen's title and is marked as a heading for accessibility.
            Text(
                greeting,
                Modifier.rise(clock, 0f).semantics { heading() },
                color = c.ink,
                textAlign = TextAlign.Center,
                style = CyrorioTheme.typography.screenTitleCompact.copy(
                    lineBreak = LineBreak.Paragraph,
                    hyphens = Hyphens.Auto,
                ),
            )
            Spacer(Modifier.height(12.dp))
            // The 320 dp cap keeps lines short on wide screens.
            Text(
                stringResource(Res.string.home_empty_text),
                Modifier.widthIn(max = 320.dp).rise(clock, 0.1f),
                color = c.inkMuted,
                textAlign = TextAlign.Center,
                style = CyrorioTheme.typography.callout.copy(lineHeight = CyrorioTheme.typography.headline.lineHeight),
            )
            Spacer(Modifier.height(24.dp))
            // The second rise argument steps 0, 0.1, 0.2 down the column, so greeting, copy and
            // actions follow each other in that order.
            Box(Modifier.rise(clock, 0.2f)) { actions() }
        }
    }
}

/** First word of the trimmed name, or an empty string when there is none. */
internal fun firstName(name: String): String = name.trim().split(Regex("\\s+")).firstOrNull().orEmpty()

/** Height below which the hero uses the smaller size. */
private val SMALL_SCREEN = 560.dp

// Decorative hero: a tilted brand tile carrying the mark, with three coloured dots around it.
// Hidden from accessibility services.
@Composable
private fun PlaceArt(size: Dp, placeScale: Float) {
    // Alpha 0xB3 is 179/255, about 70% opacity, for the glow around the tile.
    val iconGlow = Color(0xB33B5BFF)
    Box(
        Modifier
            .size(width = size, height = size * 0.9f)
            .clearAndSetSemantics { },
    ) {
        // For a 220 dp hero the box is 220 by 198 dp, the tile is 158.4 dp offset by 30.8 and 9.9
        // dp, and the mark is 101.2 dp.
        val iconSize = size * 0.72f
        Box(
            Modifier
                .offset(size * 0.14f, size * 0.045f)
                .size(iconSize, iconSize)
                .rotate(-6f)
                .shadow(
                    elevation = 24.dp,
                    shape = RoundedCornerShape(28),
                    ambientColor = iconGlow,
                    spotColor = iconGlow,
                )
                .background(CoverPalette.electric, RoundedCornerShape(28)),
            contentAlignment = Alignment.Center,
        ) {
            CyrorioMark(size * 0.46f, dotColor = Color.White, placeScale = placeScale)
        }
        // Dots come after the tile, so they draw on top of it. At 220 dp the coral dot is 52.8 dp
        // at (0, 116.6).
        Dot(CoverPalette.coral, size * 0.24f, x = 0.dp, y = 0.53f * size)
        Dot(CoverPalette.lime, size * 0.18f, x = 0.81f * size, y = 0.dp)
        Dot(CoverPalette.sky, size * 0.12f, x = 0.82f * size, y = 0.675f * size)
    }
}

@Composable
private fun Dot(color: Color, size: Dp, x: Dp, y: Dp) {
    Box(Modifier.offset(x, y).size(size).background(color, CircleShape))
}
