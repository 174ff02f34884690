package ru.cyrorio.app.core.image

import coil3.ImageLoader
import coil3.annotation.ExperimentalCoilApi

/**
 * Общий [ImageLoader], собранный [cyrorioImageLoader]. Хранится здесь, чтобы «Сброс кэша» чистил именно
 * его кэши, а не кэши второго загрузчика.
 */
object ImageCaches {
    /** Общий [ImageLoader]; null, пока [cyrorioImageLoader] ещё не вызывали. */
    internal var loader: ImageLoader? = null

    /**
     * Чистит память и диск общего [loader]: подписные URL уникальны, без чистки диска «Сброс кэша»
     * его бы не освободил. No-op, если загрузчика ещё нет.
     */
    @OptIn(ExperimentalCoilApi::class)
    fun clear() {
        // Safe calls make this a no-op until a loader exists; memory and disk are cleared
        // separately, so both calls are needed.
        loader?.memoryCache?.clear()
        loader?.diskCache?.clear()
    }
}
