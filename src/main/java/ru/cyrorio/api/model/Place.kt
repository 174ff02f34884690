/*
 * Holds one place decoded with kotlinx.serialization, mapping snake_case JSON keys onto Kotlin
 * properties; with default Json settings every key must be present, because no property has a
 * default.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only kind uses a custom serializer, PlaceKindSerializer, rather than the one generated for
 * PlaceKind.
 */
@Serializable
data class Place(
    val id: String,
    val name: String,
    val address: String,
    val lat: Double?,
    val lon: Double?,
    @SerialName("is_favorite") val isFavorite: Boolean,
    @SerialName("is_mine") val isMine: Boolean,
    @SerialName("rating_avg") val ratingAvg: Double?,
    @SerialName("review_count") val reviewCount: Int,
    @Serializable(with = PlaceKindSerializer::class) val kind: PlaceKind?,
    val details: PlaceDetails?,
    @SerialName("tag_counts") val tagCounts: List<ReviewTagCount>,
    @SerialName("my_visits") val myVisits: Int,
    @SerialName("my_review") val myReview: PlaceMyReview?,
)
