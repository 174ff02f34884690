package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A single message in a conversation. `from_staff` distinguishes staff replies from the
 * caller's own messages.
 */
 @Serializable
 data class SupportMessage (

    @SerialName(value = "id") val id: kotlin.String,

    @SerialName(value = "from_staff") val fromStaff: kotlin.Boolean,

    @SerialName(value = "text") val text: kotlin.String,

    @SerialName(value = "delivered") val delivered: kotlin.Boolean,

    @SerialName(value = "created_at") val createdAt: kotlin.time.Instant

 )
