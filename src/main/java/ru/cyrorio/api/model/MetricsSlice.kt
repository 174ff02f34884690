/*
 * Serializable slice of keyed counts, carrying an integer total and an enough flag.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class MetricsSlice(
    val items: List<MetricsSliceItemsInner>,
    val total: Int,
    val enough: Boolean
)
