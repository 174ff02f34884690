/*
 * Holds a name and an avatar URL that may be null, with the JSON key avatar_url mapped to
 * avatarUrl.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InvitePreviewGoingInner(
    val name: String,
    @SerialName("avatar_url")
    val avatarUrl: String?
)
