/*
 * Draws a loading placeholder for a people list: a rounded raised card holding rows, each with a
 * circular avatar block and two text bars. The blocks are static shapes in the theme fill color.
 * PeopleSkeleton applies skeletonPulse once on its outer column, so a single infinite transition
 * fades every block in and out together.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Скелетон загрузки. Анимация — pulse на Modifier.

// Период и минимальная прозрачность пульсации, число строк и доли ширины текстовых блоков.
private const val SKELETON_MILLIS = 900
/**
 * Lowest alpha the pulse reaches; 1f is the other end.
 */
private const val SKELETON_DIM = 0.55f
private const val PEOPLE_ROWS = 6
private const val LINE_LONG = 0.55f
private const val LINE_MID = 0.4f
private const val LINE_SHORT = 0.3f

/** Мерцающий alpha. Один переиспользуемый shimmer
 *  для всех placeholder-блоков экрана (аватар, строки текста). */
@Composable
fun Modifier.skeletonPulse(): Modifier {
    // Each call builds its own transition, so one call on the container keeps all blocks in step,
    // while a call per block would keep a separate clock for each.
    val transition = rememberInfiniteTransition()
    // Alpha runs 1 → 0.55 over 900 ms, and Reverse plays it back, so a full fade out and in takes
    // 1800 ms.
    val alpha by transition.animateFloat(
        initialValue = 1f,
        targetValue = SKELETON_DIM,
        animationSpec = infiniteRepeatable(
            animation = tween(SKELETON_MILLIS),
            repeatMode = RepeatMode.Reverse,
        ),
    )
    // Graphics-layer alpha fades everything this modifier's layout draws, children included.
    return alpha(alpha)
}

/** Один статичный placeholder-блок (круг аватара / прямоугольник строки).
 *  Пульсация задаётся снаружи через [skeletonPulse]. */
@Composable
fun SkeletonBlock(
    modifier: Modifier,
    shape: Shape = CyrorioTheme.shapes.sm,
) {
    // Clipping comes before the background so the fill takes the given shape; in the other order a
    // plain rectangle is painted.
    Box(
        modifier
            .clip(shape)
            .background(CyrorioTheme.colors.bgFill),
    )
}

/** Скелетон списка людей: повторяет строки
 *  аватар(44) + два текстовых блока чередующимися ширинами. */
@Composable
fun PeopleSkeleton(modifier: Modifier = Modifier, rows: Int = PEOPLE_ROWS) {
    // The pulse sits last in the chain, so it wraps the padded card and all rows inside it.
    Column(
        modifier
            .fillMaxSize()
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3)
            .skeletonPulse(),
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .clip(CyrorioTheme.shapes.lg)
                .background(CyrorioTheme.colors.bgRaised)
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        ) {
            // With rows of 0 or less, repeat runs nothing and only the empty padded card shows.
            repeat(rows) { index ->
                Row(
                    Modifier.fillMaxWidth().padding(vertical = CyrorioTheme.spacing.s3),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
                ) {
                    SkeletonBlock(Modifier.size(44.dp), shape = CircleShape) // аватар 44
                    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
                        // Even rows get a 0.55 name bar and odd rows 0.4, e.g. index 0 → 0.55,
                        // index 1 → 0.4, taken from the width left beside the avatar.
                        SkeletonBlock(Modifier.fillMaxWidth(if (index % 2 == 0) LINE_LONG else LINE_MID).height(14.dp)) // имя
                        // The caption bar is 0.3 wide on every row.
                        SkeletonBlock(Modifier.fillMaxWidth(LINE_SHORT).height(12.dp)) // подпись
                    }
                }
            }
        }
    }
}
