package ru.cyrorio.app.core.media

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import java.io.ByteArrayOutputStream

/**
 * Quality must be within 0..100, as Bitmap.compress requires; other values throw.
 */
actual fun ImageBitmap.toJpeg(quality: Int): ByteArray =
    ByteArrayOutputStream().use { out ->
        asAndroidBitmap().compress(Bitmap.CompressFormat.JPEG, quality, out)
        out.toByteArray()
    }
