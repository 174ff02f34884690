package org.maplibre.compose.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import org.maplibre.compose.interaction.MapInteractions

/**
 * Options for configuring the map view's constraints and insets.
 *
 * @param viewportInsets The viewport insets to apply to the map's visible area.
 * @param cameraConstraints Camera constraints.
 * @param renderOptions Rendering configuration.
 * @param interactions Interaction configuration.
 * @param uiOptions Map chrome UI configuration.
 */
public data class MapViewOptions(
  val viewportInsets: PaddingValues = PaddingValues(0.dp),
  val cameraConstraints: CameraConstraints = CameraConstraints(),
  val renderOptions: RenderOptions = RenderOptions.Standard,
  val interactions: MapInteractions = MapInteractions.Standard,
  val uiOptions: MapUiOptions = MapUiOptions.Standard,
)
