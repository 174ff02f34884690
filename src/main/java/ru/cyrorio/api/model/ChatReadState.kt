package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Read state: the other side's last-read pointer.
 */
@Serializable
data class ChatReadState(
    @SerialName("others_read_up_to") val othersReadUpTo: String?,
)
