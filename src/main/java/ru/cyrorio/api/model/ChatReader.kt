/*
 * Serializable pairing of a ChatAuthor with its optional read instant, keyed "read_at".
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

@Serializable
data class ChatReader(
    val user: ChatAuthor,
    @SerialName("read_at") val readAt: Instant?
)
