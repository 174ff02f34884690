/*
 * Holds the Android render mode, which defaults to Surface.
 */
package org.maplibre.compose.map

public data class PlatformUiOptions(
    val renderMode: AndroidRenderMode = AndroidRenderMode.Surface,
)
