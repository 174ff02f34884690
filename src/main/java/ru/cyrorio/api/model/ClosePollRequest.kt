/*
 * Request body carrying an optional poll option ID, serialized as "option_id" and defaulting to
 * null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClosePollRequest(
    @SerialName("option_id") val optionId: String? = null,
)
