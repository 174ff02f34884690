/*
 * Serializable list of SupportThread items plus a nullable cursor string.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdminListSupportThreads200Response(
    val items: List<SupportThread>,
    @SerialName(value = "next_cursor")
    val nextCursor: String?,
)
