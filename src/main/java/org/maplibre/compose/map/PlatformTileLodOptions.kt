/*
 * Immutable native tile level-of-detail settings with defaults, plus two presets held in the
 * companion.
 */
package org.maplibre.compose.map

/** Native tile level-of-detail options. */
public data class PlatformTileLodOptions(
    val mode: TileLodMode = TileLodMode.Default,
    val minRadius: Double = 3.0,
    val scale: Double = 1.0,
    val pitchThreshold: Double = 60.0,
    val zoomShift: Double = 0.0,
) {
    public companion object {
        /**
         * Lowers the pitch threshold to 45 and shifts zoom by -1, with minRadius 2 and scale 1.5,
         * while mode stays Default.
         */
        public val Performance: PlatformTileLodOptions =
            PlatformTileLodOptions(
                minRadius = 2.0,
                scale = 1.5,
                pitchThreshold = 45.0,
                zoomShift = -1.0,
            )

        /**
         * Raises minRadius to 5 and the pitch threshold to 85.
         */
        public val HighDetail: PlatformTileLodOptions =
            PlatformTileLodOptions(
                minRadius = 5.0,
                scale = 1.0,
                pitchThreshold = 85.0,
                zoomShift = 0.0,
            )
    }
}
