/*
 * Maps a JSON list of support threads; unlike the other list responses, it has no cursor.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListMySupportThreads200Response(
    @SerialName("items") val items: List<SupportThread>,
)
