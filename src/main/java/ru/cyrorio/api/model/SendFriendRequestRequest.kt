/*
 * Serializable body carrying one required username string field.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class SendFriendRequestRequest (

    val username: String

)
