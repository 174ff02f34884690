// Stand-in for maplibre-compose (org.maplibre.compose), the map library: only the members the app
// calls. There is no renderer: the camera stays where it is set and never moves by itself
// (README, "Stand-ins").
package org.maplibre.compose.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.style.BaseStyle

/** A map's style, camera and style content ([content]: layers such as the location indicator). */
class MapState internal constructor(baseStyle: BaseStyle, cameraPosition: CameraPosition) {
    var baseStyle: BaseStyle by mutableStateOf(baseStyle)
    var cameraPosition: CameraPosition by mutableStateOf(cameraPosition)
    var isCameraMoving: Boolean by mutableStateOf(false)
        internal set
    internal var content: @Composable () -> Unit by mutableStateOf({})
}

/** The state of one map, starting at [cameraState]; [content] is the style's layers. */
@Composable
fun rememberMapState(
    baseStyle: BaseStyle,
    cameraState: CameraPosition = CameraPosition(),
    content: @Composable () -> Unit = {},
): MapState {
    val latest by rememberUpdatedState(content)
    val state = remember { MapState(baseStyle, cameraState).also { it.content = { latest() } } }
    state.baseStyle = baseStyle
    return state
}
