/*
 * One serializable page of friend requests, plus a nullable cursor read from the next_cursor key.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListFriendRequests200Response(
    val items: List<FriendRequest>,
    @SerialName("next_cursor") val nextCursor: String?,
)
