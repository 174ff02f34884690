/*
 * Builds a map presentation on the native engine for a given render backend and screen density.
 * MlnFfiMapPresentation keys its content on that pair and hands each presentation binding to
 * rememberMlnFfiMapSession. That function reuses a session the MapState retained for the same
 * compatibility, or creates one seeded with the current camera. It prepares the session once and
 * refreshes its callbacks, logger and layout direction on every recomposition. Effects then attach
 * the presentation, push the binding update, publish the retained style, report failures and reset
 * the binding on disposal.
 */
package org.maplibre.compose.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import java.util.concurrent.CancellationException
import org.maplibre.compose.interaction.internal.FeatureClickDispatcher
import org.maplibre.compose.mlnffi.MapRenderBackend
import org.maplibre.compose.offline.awaitReady

@Composable
internal fun <Content> MlnFfiMapPresentation(
  renderBackend: MapRenderBackend,
  state: MapState,
  presentationOwner: MapPresentationOwnerToken,
  options: MapViewOptions,
  content: @Composable (session: MlnFfiMapSession, clickDispatcher: FeatureClickDispatcher) -> Content,
): Content {
  val compatibility = NativeEngineCompatibility(renderBackend, LocalDensity.current.density.toDouble())
  // Everything under this key is discarded and rebuilt, including the remembered session, whenever
  // compatibility compares unequal to the previous value.
  return key(compatibility) {
    MapPresentationContent(
      state = state,
      presentationOwner = presentationOwner,
      options = options,
    ) { binding ->
      val session = rememberMlnFfiMapSession(compatibility, state, binding)
      content(session, binding.clicks)
    }
  }
}

@Composable
private fun rememberMlnFfiMapSession(
  compatibility: NativeEngineCompatibility,
  state: MapState,
  binding: MapPresentationBinding,
): MlnFfiMapSession {
  val nativeRuntime = state.runtime.nativeRuntimeOptions
  val layoutDirection = LocalLayoutDirection.current
  val logger = state.runtime.logger
  val callbacks = binding.callbacks
  val baseStyle = state.style.baseStyle
  val retainedSession = state.retainedAdapter(compatibility) as? MlnFfiMapSession
  // A new session is only created when no compatible one was retained by the state.
  val unpreparedSession = retainedSession ?: remember(
    compatibility.renderBackend,
    compatibility.scaleFactor,
    nativeRuntime,
    state,
  ) {
    MlnFfiMapSession(
      lifecycle = state.lifecycle,
      callbacks = callbacks,
      logger = logger,
      backend = compatibility.renderBackend,
      scaleFactor = compatibility.scaleFactor,
      layoutDirection = layoutDirection,
      cachePath = nativeRuntime.cacheFile,
      resourceProviderFactory = nativeRuntime.resourceProviderFactory,
      resourceConfig = state.runtime.resourceConfig,
      offlineReady = state.runtime.offlineManager::awaitReady,
    ).also { session ->
      session.setCameraPosition(Snapshot.withoutReadObservation { state.cameraPosition })
    }
  }
  // Keyed on the session instance, so preparePresentation runs once per session, whether it was
  // retained or newly created.
  val session = remember(unpreparedSession) {
    unpreparedSession.also { retained ->
      retained.preparePresentation()
    }
  }
  // These assignments run during composition, so each recomposition refreshes them on the session.
  session.durableCallbacks = state.durableStyleCallbacks()
  session.callbacks = callbacks
  session.logger = logger
  session.layoutDirection = layoutDirection
  val updatedCallbacks by rememberUpdatedState(callbacks)
  val updatedPresentationUpdate by rememberUpdatedState(binding.update)
  val updatedPresentationReset by rememberUpdatedState(binding.onReset)

  SideEffect {
    session.baseStyle = baseStyle
  }
  // After each applied composition, the update is pushed here only if the session is already
  // published; the first update is left to the launched effect.
  SideEffect {
    if (
      session.beginPresentationAttachment() &&
      session.isPresentationPublished
    ) {
      updatedPresentationUpdate(session)
    }
  }
  LaunchedEffect(session) {
    try {
      session.attachPresentation()
      session.callbacks = updatedCallbacks
      if (!session.isPresentationPublished) {
        updatedPresentationUpdate(session)
        // If the state's current attachment no longer uses this session after the update, the
        // retained style is not published.
        if (state.currentMapAttachment?.adapter !== session) {
          return@LaunchedEffect
        }
      }
      session.publishRetainedStyle()
    } catch (_: MapClosedException) {
      // The map is gone; there is nothing left to attach.
    } catch (_: MapLeaseInvalidatedException) {
      // The map is gone; there is nothing left to attach.
    } catch (cause: CancellationException) {
      // Cancellation is rethrown so the coroutine ends normally instead of being reported as a
      // style failure.
      throw cause
    } catch (cause: Throwable) {
      updatedCallbacks.onStyleFailed(session, cause.message)
    }
  }
  DisposableEffect(session) {
    onDispose {
      // Runs when the session changes or this composable leaves the composition.
      updatedPresentationReset()
    }
  }

  return session
}
