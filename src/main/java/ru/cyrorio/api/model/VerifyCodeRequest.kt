/*
 * Models a verification request carrying a phone, a code and an optional purpose for
 * kotlinx.serialization. The purpose travels as its plain string value through a custom
 * serializer, which maps unrecognized strings to a fallback entry instead of failing.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer

@Serializable
data class VerifyCodeRequest (

    val phone: kotlin.String,

    val code: kotlin.String,

    val purpose: VerifyCodeRequest.Purpose? = VerifyCodeRequest.Purpose.login

) {
    /**
     * Values: login,delete,unknown_default_open_api
     */
    @Serializable(with = PurposeSerializer::class)
    enum class Purpose (val value: kotlin.String) {
        login("login"),
        delete("delete"),
        /**
         * Fallback entry for any string matching no other value; for example, "reset" decodes to
         * this entry.
         */
        unknown_default_open_api("unknown_default_open_api");

        override fun toString(): kotlin.String = value

    }
    object PurposeSerializer: KSerializer<Purpose> {
        /**
         * Borrows the String descriptor, so the enum is described as a primitive string.
         */
        override val descriptor: SerialDescriptor = serializer<kotlin.String>().descriptor
        override fun deserialize(decoder: Decoder): VerifyCodeRequest.Purpose {
            val decodedValue = decoder.decodeSerializableValue(serializer<kotlin.String>())
            // Scans the entries by value; if none match, the result is unknown_default_open_api
            // rather than an exception.
            return VerifyCodeRequest.Purpose.entries.find { it.value == decodedValue } ?: VerifyCodeRequest.Purpose.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: VerifyCodeRequest.Purpose) {
            // Writes the raw value string, so the fallback entry is sent as its own literal text.
            encoder.encodeSerializableValue(serializer<kotlin.String>(), value.value)
        }
    }

}
