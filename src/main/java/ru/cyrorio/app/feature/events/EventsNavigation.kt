package ru.cyrorio.app.feature.events

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Where each tap on the events screen leads: opening an event, the search, "create event" and
 * finding friends.
 */
class EventsNavigation(
    val onOpen: (eventId: String) -> Unit,
    val onSearch: () -> Unit,
    val onCreate: () -> Unit,
    val onFindFriends: () -> Unit,
    /** Composable slot drawn with the given modifier. */
    val empty: @Composable (Modifier) -> Unit,
)
