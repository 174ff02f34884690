/*
 * Coil interceptor giving signed image URLs a stable memory and disk cache key from
 * stableImageKey, while the request still fetches the full signed URL.
 */
package ru.cyrorio.app.core.image

import coil3.intercept.Interceptor
import coil3.request.ImageResult

internal object SignedUrlCacheKeys : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val request = chain.request
        val key = stableImageKey(request.data.toString())
        // A null key means an unsigned link, so the request proceeds untouched with Coil's default
        // keys.
        return if (key == null) {
            chain.proceed()
        } else {
            chain.withRequest(request.newBuilder().memoryCacheKey(key).diskCacheKey(key).build()).proceed()
        }
    }
}
