package org.maplibre.compose.map

/** Platform rendering options. */
public data class PlatformRenderOptions(
    val cameraProjection: CameraProjection = CameraProjection.Perspective,
)
