/*
 * Exposes the snapshotter's commitSourcesAfterCommand as a callable taking a style binding and
 * publish callback.
 */
package org.maplibre.compose.map

import org.maplibre.compose.style.StyleBinding

private class ResourceCommandsCommit(
    private val implementation: MapSnapshotterImplementation,
) {
    suspend operator fun invoke(
        binding: StyleBinding,
        publish: () -> Unit,
    ) {
        implementation.commitSourcesAfterCommand(binding, publish)
    }
}
