// Stand-in for maplibre-compose (org.maplibre.compose), the map library, and for MapLibre's native
// renderer, which can't load on this JVM: the map is a plain placeholder of the same size
// (README, "Stand-ins").
package org.maplibre.compose.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.maplibre.compose.interaction.MapInteractions

/** Where a map would be drawn: a plain grey area filling its parent; the style's layers are composed in it. */
@Composable
fun MaplibreMap(
    state: MapState,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    interactions: MapInteractions = MapInteractions(),
    content: @Composable () -> Unit = {},
) {
    Box(modifier.fillMaxSize().background(Color(0xFFE5E3DF))) {
        state.content()
        content()
    }
}
