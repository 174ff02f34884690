/*
 * Models a serialized summary whose snake_case keys map onto camelCase properties through
 * SerialName.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only friendsSince and lastEvent accept null values.
 */
@Serializable
data class Together(
    @SerialName("mutual_preview") val mutualPreview: List<Profile>,
    @SerialName("friends_since") val friendsSince: Instant?,
    @SerialName("count") val count: Int,
    @SerialName("last_event") val lastEvent: TogetherEvent?,
    @SerialName("mutual_friends") val mutualFriends: Int,
)
