/*
 * Holds one poll option in the form kotlinx.serialization reads and writes, mapping snake_case
 * JSON keys onto properties such as the vote count and voter ids.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so with default Json settings, decoding fails if any key is
 * missing, including the keys for nullable properties.
 */
@Serializable
public data class PollOption(
    val id: String,
    val label: String,
    @SerialName("starts_at") val startsAt: Instant?,
    @SerialName("ends_at") val endsAt: Instant?,
    val place: PollOptionPlace?,
    @SerialName("created_by") val createdBy: String?,
    @SerialName("vote_count") val voteCount: Int,
    @SerialName("voted_by_me") val votedByMe: Boolean,
    @SerialName("voter_ids") val voterIds: List<String>,
)
