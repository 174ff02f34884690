/*
 * Bundles location state, permission flags and the callbacks that act on them.
 */
package ru.cyrorio.app.feature.place

import org.maplibre.compose.location.LocationState

internal class Geo(
    val location: LocationState?,
    val denied: Boolean,
    val showDenied: Boolean,
    val waiting: Boolean,
    val primer: Boolean,
    val actions: GeoActions,
)
