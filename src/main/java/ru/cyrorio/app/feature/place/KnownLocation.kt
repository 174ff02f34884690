/*
 * Passes the last known position to onHere when location permission is already granted.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState

import org.maplibre.compose.location.LocationPermission
import org.maplibre.compose.location.rememberDefaultLocationProvider
import org.maplibre.compose.location.rememberLocationState

import ru.cyrorio.app.feature.event.GeoPoint

/** Если разрешение на геолокацию уже есть и место известно — передаёт его в onHere. */
@Composable
internal fun KnownLocation(onHere: (GeoPoint) -> Unit) {
    val provider = rememberDefaultLocationProvider()
    // Bails out before creating location state unless permission is granted.
    if (provider.permission.collectAsState().value !is LocationPermission.Granted) return

    // No fix yet means nothing is reported.
    val last = rememberLocationState(provider).lastLocation ?: return
    val here = GeoPoint(last.position.latitude, last.position.longitude)

    // Keyed on Unit, so it fires once per entry into composition and ignores later position
    // updates.
    LaunchedEffect(Unit) { onHere(here) }
}
