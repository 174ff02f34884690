/*
 * Gives platform code access to a map state's native rendering session. On the runtime's main
 * dispatcher, it asks the lifecycle to retain a session, passing a factory that builds one from
 * the runtime options. It then ensures the session's engine, and the engine result goes as the
 * identity into the session's own withPlatformMap, which runs the block.
 */
package org.maplibre.compose.map

import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.withContext
import org.maplibre.compose.mlnffi.MapRenderBackend
import org.maplibre.compose.offline.awaitReady

/**
 * Runs [block] with a [PlatformMapScope] for platform-owned rendering integration.
 *
 * The native session is retained and its engine ensured on the runtime's main dispatcher before [block] runs.
 */
public suspend fun <T> MapState.withPlatformMap(block: PlatformMapScope.() -> T): T {
    val (session, identity) =
        withContext(runtime.mainDispatcher) {
            val session =
                lifecycle.retainAdapterForPlatformAccess {
                    val nativeRuntimeOptions = runtime.nativeRuntimeOptions
                    // The backend is the first runtime backend that loads, or OpenGL when none
                    // load, and the layout direction is fixed to left-to-right.
                    val nativeHarness =
                        MlnFfiMapSession(
                            lifecycle = lifecycle,
                            durableStyleCallbacks = durableStyleCallbacks(),
                            logger = runtime.logger,
                            backend = loadRuntimeBackends(runtime.logger).firstOrNull() ?: MapRenderBackend.OPENGL,
                            layoutDirection = LayoutDirection.Ltr,
                            cacheFile = nativeRuntimeOptions.cacheFile,
                            resourceProviderFactory = nativeRuntimeOptions.resourceProviderFactory,
                            resourceConfig = runtime.resourceConfig,
                            refreshOfflineSnapshot = runtime.offlineManager::awaitReady,
                        )
                    // Seeds a newly built session with the state's current camera and base style.
                    nativeHarness.setCameraPosition(cameraPosition)
                    nativeHarness.setBaseStyle(style.baseStyle)
                    nativeHarness
                } as MlnFfiMapSession
            session to session.ensureEngine()
        }
    // This runs after withContext returns, so it runs in the caller's context and not on the main
    // dispatcher.
    return session.withPlatformMap(identity = identity, block = block)
}
