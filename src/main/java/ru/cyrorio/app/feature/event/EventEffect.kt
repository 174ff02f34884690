package ru.cyrorio.app.feature.event

// One-shot effects of the event screen, carried out by the UI layer.
sealed interface EventEffect {
    // Open the system share sheet for [link].
    data class Share(val link: String?) : EventEffect

    // The viewer has left the event.
    data object Left : EventEffect
}
