/*
 * Runs one snapshot capture and resumes the waiting capture with a bitmap or a mapped failure.
 * After validation it takes a style claim, prepares a binding and viewport, evaluates the style
 * content into a revision and commits ownership. It then captures the bitmap and commits the
 * result. Every step after validation runs inside runCatching, so the outcome also holds
 * cancellations and errors. The claim is completed in finally whatever happens.
 */
package org.maplibre.compose.map

import androidx.compose.ui.unit.Density
import java.util.concurrent.CancellationException
import org.maplibre.compose.map.MapSnapshotterImplementation.Capture
import org.maplibre.compose.map.MapSnapshotterImplementation.StyleClaim
import org.maplibre.compose.style.StyleBinding

private class RunCaptureOperation(
    private val adapter: SnapshotterAdapter,
    private val capture: Capture,
    private val implementation: MapSnapshotterImplementation,
) {
    suspend operator fun invoke() {
        try {
            // A request failure resumes the capture before any claim is taken, so there is nothing
            // to clean up.
            adapter.validate(capture.request)
        } catch (throwable: Throwable) {
            capture.resumeFailure(throwable.toSnapshotRequestFailure())
            return
        }
        // Each stays null until its step succeeds, so onFailure and finally act only on what was
        // actually acquired.
        var claim: StyleClaim? = null
        var binding: StyleBinding? = null
        val outcome =
            try {
                runCatching {
                    val currentClaim =
                        implementation.resourceCommands.withCommit(
                            implementation.currentClaimCommit(),
                        )
                    claim = currentClaim
                    val preparation =
                        adapter.prepare(
                            currentClaim.baseStyle,
                            currentClaim.revision,
                            capture.request,
                        )
                    val currentBinding = preparation.binding
                    binding = currentBinding
                    val request = capture.request
                    val evaluationOwnership =
                        implementation.styleEvaluationOwnership(
                            currentBinding,
                            currentClaim.ownership,
                        )
                    val revision =
                        implementation.runtime.styleEvaluator.evaluate(
                            content = implementation.styleContent,
                            binding = currentBinding,
                            viewport = preparation.viewport,
                            density =
                                Density(
                                    density = request.density,
                                    fontScale = request.fontScale,
                                ),
                            layoutDirection = request.layoutDirection,
                            ownership = evaluationOwnership,
                        )
                    // Conflict checks and ownership recording come before adapter.capture, so a
                    // conflicting revision fails without a bitmap ever being produced.
                    implementation.resourceCommands.withCommit {
                        RunCaptureResultCommit(
                            implementation = implementation,
                            currentBinding = currentBinding,
                            revision = revision,
                            currentClaim = currentClaim,
                        )()
                    }
                    // This bitmap becomes the outcome only if the following result commit also
                    // succeeds. Otherwise the failure path runs instead.
                    val bitmap = adapter.capture(request, revision)
                    implementation.resourceCommands.withCommit(
                        implementation.captureResultCommit(
                            capture = capture,
                            owner = currentClaim,
                            binding = currentBinding,
                            revision = revision,
                        ),
                    )
                    bitmap
                }.onFailure { throwable ->
                    if (throwable is CancellationException) {
                        // Cancellation only invalidates the binding, if preparation got that far,
                        // and publishes no style failure.
                        binding?.invalidate()
                    } else {
                        // Other failures are published against the claim, but only once a claim
                        // was obtained.
                        claim?.let { implementation.publishStyleFailure(it, throwable) }
                    }
                }
            } finally {
                // This runs even when the onFailure handler throws.
                claim?.let(implementation::completeStyleClaim)
            }
        // The style claim is completed before the capture is resumed.
        outcome.fold(
            onSuccess = capture::resume,
            onFailure = { capture.resumeFailure(it.toSnapshotFailure()) },
        )
    }
}
