package ru.cyrorio.app.feature.event

import androidx.compose.ui.graphics.layer.GraphicsLayer
import ru.cyrorio.app.core.media.toJpeg

/** Renders [layer] to a JPEG and hands the bytes to [save]. */
internal suspend fun saveStoryImage(save: (ByteArray) -> Unit, layer: GraphicsLayer) =
    save(layer.toImageBitmap().toJpeg())
