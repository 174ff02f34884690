package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Тело запроса на подготовку загрузки обложки события.
 */
@Serializable
data class PrepareEventCoverUploadRequest(
    /** `image/jpeg` | `image/png` | `image/webp` | `image/heic`. */
    @SerialName("mime_type") val mimeType: MimeType,
    /** Размер файла в байтах. */
    @SerialName("size_bytes") val sizeBytes: Long,
) {
    /**
     * Поддерживаемые MIME-типы обложки из API.
     */
    @Serializable(with = MimeTypeSerializer::class)
    enum class MimeType(val value: String) {
        imageSlashJpeg("image/jpeg"),
        imageSlashPng("image/png"),
        imageSlashWebp("image/webp"),
        imageSlashHeic("image/heic"),
        /**
         * Fallback for unrecognized input; serializing it sends this literal string, not the value
         * that was received.
         */
        unknown_default_open_api("unknown_default_open_api"),
        ;

        /**
         * Returns the wire string, so interpolation yields "image/png", not the constant name.
         */
        override fun toString(): String = value
    }

    /**
     * [KSerializer] для [MimeType], преобразующий строковые значения JSON в соответствующий [MimeType] и обратно.
     */
    object MimeTypeSerializer : KSerializer<MimeType> {
        /**
         * Дескриптор, используемый для сериализации [MimeType] в виде строки.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        /**
         * Десериализует вход в соответствующую константу [MimeType];
         * неизвестные значения дают [MimeType.unknown_default_open_api].
         *
         * @param decoder декодер, предоставляющий данные для десериализации.
         * @return [MimeType]
         */
        override fun deserialize(decoder: Decoder): MimeType {
            // Unrecognized strings map to the fallback instead of throwing. A new constant must
            // also be added here, since this match does not read the enum's values.
            return when (decoder.decodeSerializableValue(String.serializer())) {
                "image/jpeg" -> MimeType.imageSlashJpeg
                "image/png" -> MimeType.imageSlashPng
                "image/webp" -> MimeType.imageSlashWebp
                "image/heic" -> MimeType.imageSlashHeic
                "unknown_default_open_api" -> MimeType.unknown_default_open_api
                else -> MimeType.unknown_default_open_api
            }
        }

        /**
         * Сериализует заданный [MimeType] как соответствующую строку.
         *
         * @param encoder кодировщик, используемый для сериализации значения.
         * @param value значение [MimeType], подлежащее сериализации.
         */
        override fun serialize(encoder: Encoder, value: MimeType) {
            // Writes the wire string, so constants can be renamed without changing the JSON.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}
