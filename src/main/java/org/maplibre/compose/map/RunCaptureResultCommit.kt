/*
 * Commits an evaluated style revision for a capture. It first requires that the binding and
 * revision have no imperative resource conflicts, and only then records the revision's ownership
 * under the claim.
 */
package org.maplibre.compose.map

import org.maplibre.compose.map.MapSnapshotterImplementation.StyleClaim
import org.maplibre.compose.style.StyleBinding
import org.maplibre.compose.style.StyleSnapshot

private class RunCaptureResultCommit(
    private val implementation: MapSnapshotterImplementation,
    private val currentBinding: StyleBinding,
    private val revision: StyleSnapshot,
    private val currentClaim: StyleClaim,
) {
    suspend operator fun invoke() {
        implementation.requireNoImperativeResourceConflicts(currentBinding, revision)
        implementation.recordStyleOwnership(currentClaim, revision)
    }
}
