/*
 * Declares an internal contract for style state. It covers writability checks and desired
 * definitions for sources and layers, image writability, base-style assignment, and running
 * actions against a loaded style binding.
 */
package org.maplibre.compose.map

import org.maplibre.compose.layers.LayerSummary
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.style.SourceDefinition
import org.maplibre.compose.style.StyleBinding

internal interface MapStyleStateOwner {
  fun getResourceCommands(): StyleResourceCommands

  fun isSourceWritable(id: String): Boolean

  fun requireSourceWritable(id: String)

  fun desiredSourceDefinition(id: String): SourceDefinition?

  fun isLayerWritable(id: String): Boolean

  fun requireLayerWritable(id: String)

  fun desiredLayerSummary(id: String): LayerSummary?

  fun isImageWritable(id: String): Boolean

  fun setBaseStyle(value: BaseStyle)

  fun readyLoadedStyle(): StyleBinding

  /**
   * Runs action against the given binding, such as one from readyLoadedStyle, and returns the
   * action's own result.
   */
  fun <T> runStyleHandleOperation(binding: StyleBinding, action: () -> T): T
}
