package ru.cyrorio.app.feature.chat

public sealed interface Picked {
    /**
     * A plain class, so two Ready values are equal only if they are the same instance.
     */
    public class Ready(val jpeg: ByteArray) : Picked

    /**
     * Equality compares id and the video flag, so the same id as a video is a different value.
     */
    public data class FromGallery(val id: String, val video: Boolean = false) : Picked
}
