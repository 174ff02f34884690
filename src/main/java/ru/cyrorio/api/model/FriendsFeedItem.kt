package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Элемент ленты друзей: событие (EventSummary) вместе со списком друзей, которые идут, и их количеством.
 */
@Serializable
data class FriendsFeedItem(

    @SerialName("event") val event: EventSummary,

    @SerialName("friends_going") val friendsGoing: List<Profile>,

    @SerialName("friends_going_count") val friendsGoingCount: Int,
)
