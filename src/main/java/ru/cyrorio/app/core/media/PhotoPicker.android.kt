/*
 * Turns a photo chosen from the system picker or taken with the camera into JPEG bytes limited in
 * size, for Compose code. Both composables return a launcher function and deliver the result
 * through a callback, with null for a cancel, a refusal or a failed decode. The bytes come from
 * prepareJpeg, run on Dispatchers.Default, which uses ImageDecoder on API 28 and later and
 * BitmapFactory plus a separate EXIF rotation on older versions. The camera always writes to one
 * cache file, so each shot replaces the last.
 */
package ru.cyrorio.app.core.media

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Appended to the package name to build the FileProvider authority used for the camera file.
 */
private const val PHOTO_PROVIDER_SUFFIX = ".photos"
private const val CAMERA_DIR = "camera"
private const val CAMERA_FILE = "photo.jpg"
private const val HALF_TURN = 180f
private const val QUARTER = 90f
private const val THREE_QUARTERS = 270f

/** android-реализация выбора фото через системный photo picker. */
@Composable
fun rememberPhotoPicker(maxSide: Int = PHOTO_MAX_SIDE, onPicked: (ByteArray?) -> Unit): () -> Unit {
    val context = LocalContext.current
    val resolver = context.contentResolver
    // The scope is cancelled when this composable leaves composition, so a decode still running at
    // that point never reaches the callback.
    val scope = rememberCoroutineScope()
    // Результат может прийти после рекомпозиции: вызываем актуальный `onPicked`.
    val latestOnPicked by rememberUpdatedState(onPicked)

    val picker = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) { uri ->
        if (uri == null) {
            // A cancelled picker gives a null URI, which is reported at once without starting a
            // coroutine.
            latestOnPicked(null)
        } else {
            // Декод и масштабирование в JPEG не бесплатные, поэтому уносим их с главного потока.
            scope.launch {
                // The callback is read when the coroutine starts, so the result goes to the
                // callback that was current before decoding began.
                val onPicked = latestOnPicked
                val bytes = withContext(Dispatchers.Default) { prepareJpeg(resolver, uri, maxSide) }
                onPicked(bytes)
            }
        }
    }

    // Keyed on the launcher, so callers get the same function for as long as the launcher object
    // stays the same.
    return remember(picker) {
        { picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }
    }
}

/**
 * android-реализация камеры: `TakePicture` пишет кадр в файл в кеше, который отдаётся
 * камере по `content://` через [FileProvider]. Повторный снимок перезаписывает тот же файл.
 */
@Composable
fun rememberCamera(onTaken: (ByteArray?) -> Unit): (() -> Unit)? {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val latestOnTaken by rememberUpdatedState(onTaken) // см. `rememberPhotoPicker`

    // Создаётся один раз на композицию: путь кадра стабилен.
    val photoUri = remember {
        val photoDir = File(context.cacheDir, CAMERA_DIR)
        photoDir.mkdirs()
        // getUriForFile throws IllegalArgumentException if no FileProvider with this authority
        // covers the cache path.
        FileProvider.getUriForFile(context, "${context.packageName}$PHOTO_PROVIDER_SUFFIX", File(photoDir, CAMERA_FILE))
    }

    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (!taken) {
            // TakePicture reports false when no frame was saved, for example when the user backs
            // out.
            latestOnTaken(null)
        } else {
            scope.launch {
                val onTaken = latestOnTaken
                // The camera path always caps the long side at PHOTO_MAX_SIDE pixels; it takes no maxSide
                // argument.
                val bytes = withContext(Dispatchers.Default) {
                    // The frame is read back from the same content URI the camera wrote to.
                    prepareJpeg(context.contentResolver, photoUri, PHOTO_MAX_SIDE)
                }
                onTaken(bytes)
            }
        }
    }

    // Any failure to start the camera activity is turned into a null result so the caller is not
    // left waiting.
    val takePhoto = {
        try {
            takePicture.launch(photoUri)
        } catch (e: ActivityNotFoundException) {
            // Нет приложения камеры, способного обработать запрос.
            latestOnTaken(null)
        } catch (e: SecurityException) {
            latestOnTaken(null)
        }
    }

    // При отказе в разрешении явно сообщаем `null`, чтобы вызывающий не ждал результата.
    val requestCameraPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) takePhoto() else latestOnTaken(null)
    }

    // Без камеры возвращаем null, а не функцию-ошибку.
    val hasCamera = remember { context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) }

    return if (hasCamera) {
        // The permission check runs each time the function is called, not once at composition, so
        // a permission granted or revoked later is seen.
        remember(context, takePhoto, requestCameraPermission) {
            {
                // Разрешение запрашивается, только если его ещё нет.
                val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
                if (granted) takePhoto() else requestCameraPermission.launch(Manifest.permission.CAMERA)
            }
        }
    } else {
        null
    }
}

/**
 * Декодирует изображение по [uri], уменьшая длинную сторону до [maxSide], и сжимает его в JPEG.
 * Ошибка ввода-вывода даёт `null`.
 */
fun prepareJpeg(
    resolver: ContentResolver,
    uri: Uri,
    maxSide: Int,
): ByteArray? {
    // Both an IOException and a null bitmap from either decoder lead to a null result.
    val bitmap = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            decodeModern(resolver, uri, maxSide)
        } else {
            decodeLegacy(resolver, uri, maxSide)
        }
    } catch (e: IOException) {
        return null
    } ?: return null

    return try {
        ByteArrayOutputStream()
            .use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, PHOTO_JPEG_QUALITY, out)
                // Collects the compressed bytes. The quality is the shared PHOTO_JPEG_QUALITY
                // value.
                out.toByteArray()
            }
    } catch (e: IOException) {
        // Failure while compressing also yields null rather than partial bytes.
        null
    }
}

private fun decodeModern(resolver: ContentResolver, uri: Uri, maxSide: Int): Bitmap? {
    // Repeats the API 28 guard inside the function, so ImageDecoder is used only after a version
    // check here as well.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null
    val source = ImageDecoder.createSource(resolver, uri)
    return ImageDecoder.decodeBitmap(source) { decoder, info, _ ->
        val longSide = maxOf(info.size.width, info.size.height)
        // For a 4000x3000 image and maxSide 1000, scale is 0.25 and the target size becomes
        // 1000x750. Images already within maxSide keep their size.
        val scale = maxSide.toFloat() / longSide
        if (scale < 1f) {
            decoder.setTargetSize(
                (info.size.width * scale).toInt(),
                (info.size.height * scale).toInt(),
            )
        }
        // Asks for a software-backed bitmap instead of letting the decoder choose its memory.
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }
}

private fun decodeLegacy(resolver: ContentResolver, uri: Uri, maxSide: Int): Bitmap? {
    val bounds =
        BitmapFactory.Options().apply { inJustDecodeBounds = true }
    // With inJustDecodeBounds the decode returns no bitmap but fills outWidth and outHeight on the
    // shared bounds options.
    fun readBounds(): Bitmap? = resolver.openInputStream(uri)?.use { stream ->
        BitmapFactory.decodeStream(stream, null, bounds)
    }
    readBounds()
    val longSide = maxOf(bounds.outWidth, bounds.outHeight)
    var sampleSize = 1
    // Doubles the sample size while half the long side still reaches maxSide. For 4000 and 1000 it
    // stops at 4, because 4000/8 is 500. For 3000 it stops at 2.
    while (longSide / (sampleSize * 2) >= maxSide) sampleSize *= 2

    val decoded =
        BitmapFactory.Options().apply { inSampleSize = sampleSize }
    val bitmap = resolver.openInputStream(uri)?.use { stream ->
        BitmapFactory.decodeStream(stream, null, decoded)
    } ?: return null

    // Sampling only reduces by powers of two. For a long side of 3000 sampled to 1500, scale is
    // about 0.667 and the bitmap is resized to 1000 on its long side.
    val scale = maxSide.toFloat() / maxOf(bitmap.width, bitmap.height)
    val scaled = if (scale < 1f) {
        Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).toInt(),
            (bitmap.height * scale).toInt(),
            true,
        )
    } else {
        bitmap
    }
    // Rotation comes after scaling, so it works on the smaller bitmap.
    return scaled.oriented(orientation = exifOrientation(resolver, uri))
}

private fun exifOrientation(resolver: ContentResolver, uri: Uri): Int {
    // ImageDecoder отдаёт уже повёрнутый битмап, а BitmapFactory — нет: EXIF читается
    // отдельно только на легаси-пути.
    return try {
        // A URI that opens no stream, like a read error, counts as normal orientation.
        resolver.openInputStream(uri)?.use { stream ->
            ExifInterface(stream).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL,
            )
        } ?: ExifInterface.ORIENTATION_NORMAL
    } catch (e: IOException) {
        ExifInterface.ORIENTATION_NORMAL
    }
}

/**
 * Returns the same bitmap for normal or unknown orientation values and a new bitmap otherwise. For
 * the 90 and 270 cases, the new bitmap has its width and height swapped.
 */
fun Bitmap.oriented(orientation: Int): Bitmap {
    val matrix = Matrix()
    when (orientation) {
        // Mirrors left to right without rotating.
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.preScale(-1f, 1f)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.preScale(1f, -1f)
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(QUARTER)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(HALF_TURN)
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(THREE_QUARTERS)
        // preScale acts before the rotation, so the image is mirrored first and then turned 270°.
        ExifInterface.ORIENTATION_TRANSPOSE -> {
            matrix.postRotate(THREE_QUARTERS)
            matrix.preScale(-1f, 1f)
        }
        // Mirrored first, then turned 90°.
        ExifInterface.ORIENTATION_TRANSVERSE -> {
            matrix.postRotate(QUARTER)
            matrix.preScale(-1f, 1f)
        }
        else -> {
            return this
        }
    }
    // Applies the matrix to the whole bitmap, with filtering turned on for smoother resampling.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
