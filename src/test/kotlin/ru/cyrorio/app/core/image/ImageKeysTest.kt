package ru.cyrorio.app.core.image

import kotlin.test.Test
import kotlin.test.assertEquals

/** One photo behind ever-changing signatures is one cache entry; other links keep their own key. */
class ImageKeysTest {
    @Test
    fun onlySignedLinksLoseTheirQuery() {
        val photo = "https://s3.test/album/p1.jpg"
        assertEquals(photo, stableImageKey("$photo?X-Amz-Date=1&X-Amz-Signature=ab"))
        assertEquals(photo, stableImageKey("$photo?X-Amz-Credential=k%2Fday"))
        assertEquals(null, stableImageKey("https://maps.test/tile.png?z=3"))
        assertEquals(null, stableImageKey(photo))
    }
}
