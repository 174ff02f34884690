/*
 * Carries the details of a place as plain strings plus a pass flag, for kotlinx.serialization.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails whenever any key is missing.
 */
@Serializable
data class PlaceDetails(
    val entrance: String,
    val floor: String,
    val apartment: String,
    val intercom: String,
    val entry: String,
    val parking: String,
    val hall: String,
    @SerialName("booking_name") val bookingName: String,
    val landmark: String,
    val building: String,
    val comment: String,
    @SerialName("needs_pass") val needsPass: Boolean,
)
