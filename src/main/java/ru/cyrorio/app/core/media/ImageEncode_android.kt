/*
 * Encodes a Compose ImageBitmap as JPEG bytes by converting it to an Android Bitmap and
 * compressing it into an in-memory buffer.
 */
package ru.cyrorio.app.core.media

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import java.io.ByteArrayOutputStream

/**
 * The quality value goes straight to Bitmap.compress, which expects 0 to 100.
 */
fun ImageBitmap.toJpeg(quality: Int = STORY_JPEG_QUALITY): ByteArray =
    ByteArrayOutputStream().use { out ->
        asAndroidBitmap().compress(Bitmap.CompressFormat.JPEG, quality, out)
        // Copies the bytes out inside use, before the stream is closed.
        out.toByteArray()
    }
