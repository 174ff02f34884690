// Stand-in for maplibre-compose (org.maplibre.compose), the map library: only the members the app
// calls. The published artifact needs org.maplibre.compose:location, which the Maven registry does
// not serve, and MapLibre's native renderer can't load on this JVM (README, "Stand-ins").
package org.maplibre.compose.style

/** The map's base style. */
sealed interface BaseStyle {
    /** A style document (MapLibre Style Spec) at [uri]. */
    data class Uri(val uri: String) : BaseStyle
}
