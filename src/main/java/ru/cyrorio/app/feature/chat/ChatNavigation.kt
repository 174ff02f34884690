package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.feature.place.PlacePickerViewModel

/**
 * Bundle of navigation callbacks for the chat screen.
 */
class ChatNavigation(
    val onBack: () -> Unit,
    val onOpenEvent: () -> Unit,
    val onToChats: () -> Unit,
    /** Builds a place-picker view model, or null. */
    val places: (() -> PlacePickerViewModel)? = null,
)
