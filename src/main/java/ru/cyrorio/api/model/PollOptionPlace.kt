/*
 * Serializable poll option place: name and address are required, while place_id, lat and lon may
 * be null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PollOptionPlace(
    @SerialName("place_id") val placeId: String?,
    val name: String,
    val address: String,
    val lat: Double?,
    val lon: Double?,
)
