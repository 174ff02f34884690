/*
 * Groups four location callbacks to pass around as one value.
 */
package ru.cyrorio.app.feature.place

internal class GeoActions(
    val locate: () -> Unit,
    val request: () -> Unit,
    val dismissPrimer: () -> Unit,
    val openSettings: () -> Unit,
)
