/*
 * Pairs a review tag with its count for serialization.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class ReviewTagCount(
    val tag: ReviewTag,
    val count: Int,
)
