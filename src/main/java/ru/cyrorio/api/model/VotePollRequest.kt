/*
 * Request body for a poll vote, sending the chosen option ids under the option_ids key.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VotePollRequest(
    @SerialName("option_ids") val optionIds: List<String>,
)
