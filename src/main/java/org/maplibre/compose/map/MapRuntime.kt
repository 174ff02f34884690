/*
 * Builds, saves and disposes a MapState for Compose. rememberMapState picks a runtime, creates the
 * state once per runtime, pushes the current base style after each composition, and closes the
 * state when it leaves composition. Camera position survives saved-instance state as nine doubles,
 * and restore rebuilds a state from them. platformMainDispatcher resolves the dispatcher for
 * engine callbacks and replaces a missing-dispatcher failure with guidance.
 */
package org.maplibre.compose.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.util.DpPadding
import org.maplibre.spatialk.geojson.Position
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Resolves the immediate main-thread dispatcher used to deliver engine callbacks.
 *
 * Fails with an actionable error when no main dispatcher is installed.
 */
internal fun platformMainDispatcher(): CoroutineDispatcher {
    try {
        val immediate = Dispatchers.Main.immediate
        // Calling isDispatchNeeded makes a missing main dispatcher fail here, inside the try,
        // instead of at the first engine callback.
        immediate.isDispatchNeeded(EmptyCoroutineContext)
        return immediate
    } catch (exception: IllegalStateException) {
        throw IllegalStateException(
            "MapLibre Compose needs a main dispatcher to deliver engine callbacks. None is " +
                "installed. Add the platform's kotlinx-coroutines main dispatcher, or pass " +
                "mainDispatcher in MapRuntimeOptions.",
            exception,
        )
    }
}

@Composable
public fun rememberMapState(
    runtime: MapRuntime = defaultMapRuntime(),
    baseStyle: BaseStyle = BaseStyle.Demo,
    initialCameraPosition: CameraPosition = CameraPosition(),
    content: @Composable () -> Unit = { },
): MapState {
    // The state keeps the stable wrapper created once, and the wrapper reads the latest content on
    // each call, so new content lambdas render without recreating the state.
    val currentContent = rememberUpdatedState(content)
    val contentWrapper = remember {
        @Composable { currentContent.value() }
    }

    // Keyed on runtime, so passing a different runtime creates a new state instead of reusing or
    // restoring the old one.
    val state = rememberSaveable(
        runtime,
        saver = mapStateSaver(runtime, baseStyle, contentWrapper),
    ) {
        runtime.createMapState(
            baseStyle = baseStyle,
            initialCameraPosition = initialCameraPosition,
            content = contentWrapper,
        ).also {
            // Both fresh creation and restore set this flag, so the two paths produce states in
            // the same condition.
            it.style.setBaseStyleDeclared(true)
        }
    }

    // SideEffect runs after every successful composition, so a changed baseStyle reaches the
    // existing state without recreating it.
    SideEffect {
        state.style.updateBaseStyle(baseStyle)
    }

    DisposableEffect(state) {
        onDispose { state.close() }
    }

    return state
}

@Composable
private fun defaultMapRuntime(): MapRuntime {
    // In inspection mode a separate runtime is built and closed with its composition instead of
    // using DefaultMapRuntime.instance.
    if (LocalInspectionMode.current) {
        val runtime = remember {
            RuntimeImplementation(null, {}, null, mainDispatcher = UnconfinedMain)
        }
        DisposableEffect(runtime) {
            onDispose { runtime.close() }
        }
        return runtime
    }

    return DefaultMapRuntime.instance
}

/**
 * Save and restore share a fixed order: bearing, longitude, latitude, tilt, zoom, then left, top,
 * right and bottom padding in dp. For example, 16.dp left padding is saved as 16.0 and restored as
 * 16f.dp.
 */
private fun mapStateSaver(
    runtime: MapRuntime,
    baseStyle: BaseStyle,
    content: @Composable () -> Unit,
): Saver<MapState, List<Double>> =
    Saver(
        save = { mapState ->
            val position = mapState.cameraPosition
            listOf(
                position.bearing,
                position.target.longitude,
                position.target.latitude,
                position.tilt,
                position.zoom,
                position.padding.left.value.toDouble(),
                position.padding.top.value.toDouble(),
                position.padding.right.value.toDouble(),
                position.padding.bottom.value.toDouble(),
            )
        },
        restore = { saved ->
            require(saved.size == 9) { "Invalid saved camera position" }
            runtime.createMapState(
                baseStyle = baseStyle,
                initialCameraPosition = CameraPosition(
                    bearing = saved[0],
                    target = Position(longitude = saved[1], latitude = saved[2]),
                    tilt = saved[3],
                    zoom = saved[4],
                    padding = DpPadding(
                        left = saved[5].toFloat().dp,
                        top = saved[6].toFloat().dp,
                        right = saved[7].toFloat().dp,
                        bottom = saved[8].toFloat().dp,
                    ),
                ),
                content = content,
            ).also {
                it.style.setBaseStyleDeclared(true)
            }
        },
    )
