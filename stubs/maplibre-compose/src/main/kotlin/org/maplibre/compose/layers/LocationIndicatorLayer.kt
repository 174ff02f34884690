// Stand-in for maplibre-compose (org.maplibre.compose), the map library: only the members the app
// calls. With no renderer there is nothing to draw the point on (README, "Stand-ins").
package org.maplibre.compose.layers

import androidx.compose.runtime.Composable
import org.maplibre.compose.location.LocationState

/** The user's location as a point on the map, named [id]. */
@Composable
fun LocationIndicatorLayer(id: String, location: LocationState) {}
