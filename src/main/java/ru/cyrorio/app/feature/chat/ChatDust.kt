package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.layer.GraphicsLayer

/**
 * Holds the state of the dust effect that dissolves chat bubbles.
 */
class ChatDust {
    var layer: GraphicsLayer? = null

    /** Keys of the bubbles hidden by the dissolve. */
    var hidden: Set<String> by mutableStateOf(emptySet())

    /** The dust burst currently playing, if any. */
    var burst: DustBurst? by mutableStateOf(null)
        private set

    var origin: Offset = Offset.Zero
    /**
     * Plain map, not snapshot state, so recording places never triggers recomposition.
     */
    private val places = HashMap<String, Rect>()

    /** Records where a bubble stands. */
    fun place(key: String, bounds: Rect) {
        places[key] = bounds
    }

    fun forget(key: String) {
        places.remove(key)
    }

    /**
     * Captures the layer, hides the bubble and starts a burst over its place,
     * shifted back by the origin. Does nothing without a layer; a failed capture
     * hides the bubble without dust.
     */
    suspend fun play(key: String, bounds: Rect) {
        val layer = layer ?: return
        val floor = runCatching { layer.toImageBitmap() }.getOrNull()
        // Bounds recorded by place win over the passed ones.
        val place = (places[key] ?: bounds).translate(-origin)

        // A new set is assigned so the state change reaches observers; the bubble hides even with
        // no dust.
        hidden = hidden + key
        // An empty place yields no burst.
        if (floor != null && !place.isEmpty) {
            burst = dustFrom(floor, place)
        }
    }

    fun finished() {
        burst = null
    }

    fun restore() {
        hidden = emptySet()
    }
}
