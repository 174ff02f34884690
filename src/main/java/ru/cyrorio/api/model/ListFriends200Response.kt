/*
 * One serializable page of friends, plus a nullable cursor read from the next_cursor key.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListFriends200Response(
    val items: List<Friend>,
    @SerialName("next_cursor") val nextCursor: String?,
)
