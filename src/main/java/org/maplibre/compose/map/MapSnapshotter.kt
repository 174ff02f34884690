/*
 * Maps throwables from snapshot capture onto the exceptions callers see. Cancellations, errors and
 * existing MapSnapshotException values pass through, and the rest are wrapped in
 * MapSnapshotException.
 */
package org.maplibre.compose.map

import java.util.concurrent.CancellationException

/**
 * Keeps the UnsupportedOperationException from unsupportedSnapshots unwrapped.
 */
internal fun Throwable.toSnapshotAvailabilityFailure(): Throwable =
    if (this is UnsupportedOperationException) this else toSnapshotFailure()

internal fun unsupportedSnapshots(): Nothing = throw UnsupportedOperationException("Snapshot capture is not available on this platform")

/**
 * Keeps IllegalArgumentException from request validation unwrapped.
 */
internal fun Throwable.toSnapshotRequestFailure(): Throwable =
    if (this is IllegalArgumentException) this else toSnapshotFailure()

/**
 * Wraps an ordinary failure in a [MapSnapshotException]; cancellations, errors and existing
 * snapshot failures pass through unchanged.
 */
internal fun Throwable.toSnapshotFailure(): Throwable =
    if (this !is CancellationException && this !is Error && this !is MapSnapshotException) {
        // A null message falls back to the class name, so the message becomes "Snapshot capture
        // failed: IllegalStateException".
        MapSnapshotException("Snapshot capture failed: ${message ?: this::class.simpleName ?: ""}", this)
    } else {
        this
    }

/**
 * Being a CancellationException, toSnapshotFailure returns it unwrapped.
 */
internal fun snapshotterClosedCancellation(): CancellationException = CancellationException("The map snapshotter closed during capture")
