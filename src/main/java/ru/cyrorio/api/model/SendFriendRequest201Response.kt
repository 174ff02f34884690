/*
 * Friend-request response with a required became_friends flag, plus a request field that defaults
 * to null when absent.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendFriendRequest201Response (

    @SerialName("became_friends")
    val becameFriends: Boolean,

    val request: FriendRequest? = null

)
