/*
 * Holds one deserialized page of the friends feed: its items plus a cursor string for paging.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys such as next_cursor map to the Kotlin properties through SerialName.
 */
@Serializable
data class FriendsFeed200Response(

    @SerialName("items") val items: List<FriendsFeedItem>,
    @SerialName("next_cursor") val nextCursor: String?,
)
