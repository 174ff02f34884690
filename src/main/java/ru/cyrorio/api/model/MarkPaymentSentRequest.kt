/*
 * Request body with a recipient user id, sent as JSON to_user_id, and an integer amount.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarkPaymentSentRequest(
    @SerialName("to_user_id") val toUserId: String,
    val amount: Int
)
