/*
 * Reads a native map handle's camera, padding and size into a MapViewportGeometry, and unprojects
 * the four view corners to geographic positions. EMPTY_CORNERS has the same four-entry shape as
 * that corner list.
 */
package org.maplibre.compose.map

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import org.maplibre.compose.util.toCameraPosition
import org.maplibre.compose.util.toPosition
import org.maplibre.nativeffi.camera.EdgeInsets
import org.maplibre.nativeffi.geo.ScreenPoint
import org.maplibre.nativeffi.map.MapHandle
import org.maplibre.nativeffi.map.MapProjectionHandle
import org.maplibre.spatialk.geojson.Position

internal fun MapHandle.readViewportGeometry(viewportInsets: EdgeInsets): MapViewportGeometry {
  // Reads size and camera once each, so every field below comes from the same reads.
  val size = size
  val camera = camera
  // The numeric size is relabelled as dp unchanged, so width 400 becomes 400.dp. Missing camera
  // padding falls back to zero insets.
  return MapViewportGeometry(
    cameraPosition = camera.toCameraPosition(viewportInsets),
    contentPadding = camera.padding ?: EdgeInsets.ZERO,
    viewportSize = DpSize(size.width.dp, size.height.dp),
  )
}

// Geographic positions of the viewport corners: top-left, top-right, bottom-left, bottom-right.
internal fun unprojectedCorners(projection: MapProjectionHandle, size: DpSize): List<Position> =
  listOf(
      ScreenPoint(0.0, 0.0),
      ScreenPoint(size.width.value.toDouble(), 0.0),
      ScreenPoint(0.0, size.height.value.toDouble()),
      ScreenPoint(size.width.value.toDouble(), size.height.value.toDouble()),
    )
    .map { point -> projection.latLngForPixelUnwrapped(point).toPosition() }

/**
 * Four origin positions, in the same count as the list unprojectedCorners returns.
 */
internal val EMPTY_CORNERS = List(4) { Position(0.0, 0.0) }
