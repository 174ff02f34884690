/*
 * Fills the enclosing Box with a cover photo tinted by the duotone's color filter, and for
 * Duotone.Raw adds a darkening shade over its lower part. Both layers use matchParentSize, so the
 * Box decides their size, and the shade is composed after the image so it draws on top.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

/**
 * Кадр покрытия, растянутый на всю площадь. На «сыром» кадре ([Duotone.Raw]) поверх
 * рисуется затемнение низа для читаемости подписи.
 */
@Composable
internal fun BoxScope.CoverPhotoLayer(photo: CoverPhoto, duotone: Duotone) {
    // Crop fills the whole box, trimming whichever side overflows.
    AsyncImage(
        model = when (photo) {
            is CoverPhoto.Remote -> photo.url
            is CoverPhoto.Local -> photo.bytes
        },
        contentDescription = null,
        modifier = Modifier.matchParentSize(),
        contentScale = ContentScale.Crop,
        colorFilter = duotone.colorFilter(),
    )
    if (duotone == Duotone.Raw) {
        // Transparent down to 35% of the height, then ramps to 55% black at the bottom edge.
        Box(
            Modifier
                .matchParentSize()
                .background(
                    Brush.verticalGradient(
                        RAW_SHADE_FROM to Color.Transparent,
                        1f to Color.Black.copy(RAW_SHADE),
                    ),
                ),
        )
    }
}

private const val RAW_SHADE_FROM = 0.35f
private const val RAW_SHADE = 0.55f
