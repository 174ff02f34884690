// Stand-in for maplibre-compose (org.maplibre.compose), the map library: only the members the app
// calls (README, "Stand-ins").
package org.maplibre.compose.camera

import org.maplibre.spatialk.geojson.Position

/** Where the camera looks ([target]) and how close ([zoom]). */
data class CameraPosition(val target: Position = Position(longitude = 0.0, latitude = 0.0), val zoom: Double = 0.0)
