/*
 * Models one album entry for kotlinx.serialization, mapping snake_case wire keys to properties.
 * Id, kind, author, message id and creation time have no defaults, while media, location and
 * playback fields default to null. Kind travels as a plain string through a custom serializer, so
 * unrecognized values decode to a fallback entry instead of failing.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer

@Serializable
data class AlbumItem(
    val id: String,
    val kind: Kind,
    @SerialName("author_id") val authorId: String,
    @SerialName("message_id") val messageId: String?,
    @SerialName("created_at") val createdAt: Instant,
    val url: String? = null,
    @SerialName("preview_url") val previewUrl: String? = null,
    @SerialName("file_name") val fileName: String? = null,
    @SerialName("mime_type") val mimeType: String? = null,
    @SerialName("size_bytes") val sizeBytes: Long? = null,
    val width: Int? = null,
    val height: Int? = null,
    @SerialName("duration_ms") val durationMs: Int? = null,
    val waveform: List<Int>? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    @SerialName("place_name") val placeName: String? = null,
    val played: Boolean? = null,
) {
    /**
     * Annotating the enum makes every Kind property, including kind above, use KindSerializer.
     */
    @Serializable(KindSerializer::class)
    enum class Kind(val value: String) {
        image("image"),
        video("video"),
        video_note("video_note"),
        voice("voice"),
        audio("audio"),
        file("file"),
        location("location"),
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): String = value
    }

    /** Maps unknown wire values to [Kind.unknown_default_open_api]. */
    object KindSerializer : KSerializer<Kind> {
        /**
         * Reusing the String descriptor makes kind appear as a plain string.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Kind {
            val value = decoder.decodeSerializableValue(String.serializer())
            // For example, "sticker" matches no entry and falls back to unknown_default_open_api.
            return Kind.entries.firstOrNull { it.value == value }
                ?: Kind.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Kind) {
            // A decoded unknown kind re-encodes as "unknown_default_open_api", not its original
            // string.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
