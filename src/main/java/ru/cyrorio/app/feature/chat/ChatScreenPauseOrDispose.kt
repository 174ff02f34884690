package ru.cyrorio.app.feature.chat

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

/** Pause/dispose result of the chat screen's resume effect; it only takes its scope as the lifecycle owner. */
class ChatScreenPauseOrDispose(
    private val scope: LifecycleResumePauseEffectScope,
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect(): Unit {
        // This cast throws ClassCastException when the scope is not a LifecycleOwner.
        val chatScreenLifecycleOwner = scope as LifecycleOwner
    }
}
