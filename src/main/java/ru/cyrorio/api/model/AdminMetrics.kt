/*
 * Holds tiles, a list of weekly entries and two MetricsSlice breakdowns for kotlinx.serialization.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The by_category and by_weekday JSON keys map to the camelCase properties; other keys match
 * property names.
 */
@Serializable
data class AdminMetrics(
    val tiles: AdminMetricsTiles,
    val weeks: List<AdminMetricsWeeksInner>,
    @SerialName(value = "by_category") val byCategory: MetricsSlice,
    @SerialName(value = "by_weekday") val byWeekday: MetricsSlice
)
