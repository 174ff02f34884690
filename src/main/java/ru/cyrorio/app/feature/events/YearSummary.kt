/*
 * Holds a year's totals and an optional favourite; YearOverview reports empty when total is zero.
 */
package ru.cyrorio.app.feature.events

data class YearSummary(
    val total: Int,
    val organized: Int,
    val photos: Int,
    val pending: Int,
    val favourite: Favourite?,
)
