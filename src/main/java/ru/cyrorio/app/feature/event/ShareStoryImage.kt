package ru.cyrorio.app.feature.event

import androidx.compose.ui.graphics.layer.GraphicsLayer
import ru.cyrorio.app.core.media.toJpeg

/** Renders [layer] to a JPEG and hands the bytes to [shareImage]. */
internal suspend fun shareStoryImage(shareImage: (ByteArray) -> Unit, layer: GraphicsLayer) =
    shareImage(layer.toImageBitmap().toJpeg())
