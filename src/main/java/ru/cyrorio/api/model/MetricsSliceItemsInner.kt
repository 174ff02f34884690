/*
 * One serializable entry pairing a string key with its integer count.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class MetricsSliceItemsInner(
    val key: String,
    val count: Int
)
