/*
 * Draws a pulsing placeholder that matches the layout of the profile screen. One centred Column
 * stacks fixed-size SkeletonBlocks with s3 spacing. When tiles is true, a two-by-two grid of equal
 * tiles follows them.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SkeletonBlock
import ru.cyrorio.app.core.designsystem.skeletonPulse

/**
 * Скелетон профиля. Сетка плиток (два ряда по две) рисуется только при `tiles = true`.
 */
@Composable
fun ProfileSkeleton(modifier: Modifier = Modifier, tiles: Boolean = true) {
    // skeletonPulse is applied once to the whole Column rather than to each block, and the Column
    // fills the available size within s4 horizontal and s2 vertical padding.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2)
                .skeletonPulse(),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This 120 dp square has a 36 dp corner radius, and its s4 top padding adds to the
        // Column's own vertical padding.
        SkeletonBlock(
            modifier = Modifier.padding(top = CyrorioTheme.spacing.s4).size(120.dp),
            shape = RoundedCornerShape(36.dp),
        )
        // The fixed widths of 180 dp and then 110 dp on the next block are centred by
        // CenterHorizontally, so they do not stretch on wide screens.
        SkeletonBlock(
            modifier = Modifier.padding(top = CyrorioTheme.spacing.s2).width(180.dp).height(26.dp),
        )
        SkeletonBlock(modifier = Modifier.width(110.dp).height(16.dp))
        // This block is the only full-width one above the grid, and it uses the theme's xl shape
        // instead of a fixed radius.
        SkeletonBlock(
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = CyrorioTheme.shapes.xl,
        )
        if (tiles) {
            // Two Rows of two weight(1f) blocks each give four 128 dp tiles, and each tile takes
            // half of the row width after the s3 gap.
            repeat(2) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
                    verticalAlignment = Alignment.Top,
                ) {
                    SkeletonBlock(
                        modifier = Modifier.weight(1f).height(128.dp),
                        shape = CyrorioTheme.shapes.xl,
                    )
                    SkeletonBlock(
                        modifier = Modifier.weight(1f).height(128.dp),
                        shape = CyrorioTheme.shapes.xl,
                    )
                }
            }
        }
    }
}
