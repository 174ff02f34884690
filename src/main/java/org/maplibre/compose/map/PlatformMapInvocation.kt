package org.maplibre.compose.map

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellableContinuation

/** A queued invocation that resumes a coroutine with the result of a block. */
public class PlatformMapInvocation<T>(continuation: CancellableContinuation<T>) {
    private val continuation = continuation
    /**
     * State only moves from QUEUED to RUNNING or to CANCELLED, so at most one of execute, fail or
     * cancel takes effect.
     */
    private val state = AtomicReference(PlatformMapInvocationState.QUEUED)

    /** Returns whether the invocation can still be changed. */
    public val isQueued: Boolean
        get() = state.get() == PlatformMapInvocationState.QUEUED

    /** Marks the invocation as cancelled without resuming it. */
    public fun cancel() {
        // Does nothing once running, and never resumes the continuation.
        state.compareAndSet(PlatformMapInvocationState.QUEUED, PlatformMapInvocationState.CANCELLED)
    }

    /**
     * Executes [block] at most once, and only while the invocation is still queued.
     *
     * Exceptions are forwarded to the caller. If the coroutine is no longer active when [block] finishes, the result
     * is discarded.
     */
    public fun execute(block: () -> T) {
        // Losing this compare-and-set means another call already claimed or cancelled the
        // invocation.
        if (!state.compareAndSet(PlatformMapInvocationState.QUEUED, PlatformMapInvocationState.RUNNING)) {
            return
        }
        // Exceptions from block become a Result instead of escaping to the thread that ran it.
        val result = runCatching(block)
        if (continuation.isActive) {
            continuation.resumeWith(result)
        }
    }

    /** Fails the invocation with [error], or does nothing if it is no longer queued. */
    public fun fail(error: Throwable) {
        // Going through execute keeps this a no-op unless the invocation is still queued.
        execute { throw error }
    }

    /**
     * Executes [block] only while both gates admit the complete native operation.
     *
     * If either gate refuses, the invocation fails with a [CancellationException] carrying [changedMessage].
     */
    public fun executeGated(
        changedMessage: String,
        lifecycleGate: (() -> Unit) -> Boolean,
        authorityGate: (() -> Unit) -> Boolean,
        block: () -> T,
    ) {
        execute {
            // Stays null unless authorityGate actually calls its callback.
            var result: Result<T>? = null
            val leaseAdmitted =
                lifecycleGate {
                    // Lifecycle is the outer gate and authority the inner one, so block runs only
                    // while both admit it.
                    if (!authorityGate { result = runCatching(block) }) {
                        throw CancellationException(changedMessage)
                    }
                }
            if (!leaseAdmitted) {
                throw CancellationException(changedMessage)
            }
            // If both gates report success without running the callback, this throws
            // IllegalStateException; block's own exception is rethrown here.
            checkNotNull(result).getOrThrow()
        }
    }
}

/** Lifecycle of one authority-bound callback invocation. */
private enum class PlatformMapInvocationState {
    QUEUED,
    RUNNING,
    CANCELLED,
}
