package ru.cyrorio.app.core.image

import android.content.Context
import coil3.ImageLoader

/**
 * Общий ImageLoader приложения со стабильным ключом кэша для подписных URL. Подпись (AWS SigV4-параметры
 * в query) меняется от запроса к запросу, а значит меняется и URL. Без стабильного ключа кэш не узнаёт
 * то же фото под другим URL: память не срабатывает, а диск копит дубли. Поэтому ключом служит URL без
 * query; сама ссылка для сети остаётся нетронутой.
 */
fun cyrorioImageLoader(context: Context): ImageLoader {
    val loader =
        ImageLoader
            .Builder(context)
            .components {
                // Only cache keys are swapped; the network request still uses the full signed URL.
                add(SignedUrlCacheKeys)
            }.build()
    // Отдаём собранный загрузчик наружу: «Сброс кэша» чистит именно этот кэш (ImageCaches.loader).
    ImageCaches.loader = loader
    return loader
}

/**
 * Отрезает query от подписного URL и возвращает стабильный ключ кэша; null — ссылка не подписная,
 * ключ не нужен.
 */
fun stableImageKey(url: String): String? {
    val query = url.indexOf('?')
    // startsWith("http") also accepts "https".
    if (query < 0 || !url.startsWith("http")) return null
    // Ключ выдаём только для реально подписной ссылки, иначе обычный URL ушёл бы в кэш под оторванным
    // путём (без query он может быть не уникален). Подпись ищем начиная с '?'.
    return SIGNATURE_PARAMS.any { url.indexOf(it, startIndex = query) > 0 }.let { if (it) url.substring(0, query) else null }
}

/** Параметры query, по которым узнаётся подпись AWS SigV4. */
private val SIGNATURE_PARAMS = listOf("X-Amz-Signature=", "X-Amz-Credential=")
