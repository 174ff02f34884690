package ru.cyrorio.app.feature.event

import ru.cyrorio.app.feature.album.AlbumViewModel
import ru.cyrorio.app.feature.chat.ChatEntry
import ru.cyrorio.app.feature.checklist.ChecklistViewModel
import ru.cyrorio.app.feature.organizer.InviteFriendsViewModel
import ru.cyrorio.app.feature.organizer.RequestsViewModel
import ru.cyrorio.app.feature.place.PlacePick
import ru.cyrorio.app.feature.place.PlacePickerViewModel
import ru.cyrorio.app.feature.place.PlaceRatingViewModel
import ru.cyrorio.app.feature.poll.DecidePollViewModel
import ru.cyrorio.app.feature.poll.OwnBlocks
import ru.cyrorio.app.feature.poll.PollsViewModel
import ru.cyrorio.app.feature.split.SplitViewModel

/**
 * Фабрики ViewModel'ей шторок события. `null` — шторки нет.
 */
internal class EventSheets(
    val invite: () -> InviteFriendsViewModel,
    val requests: () -> RequestsViewModel,
    val datePoll: (() -> DecidePollViewModel)? = null,
    val placePoll: (() -> DecidePollViewModel)? = null,
    val places: ((List<PlacePick>?) -> PlacePickerViewModel)? = null,
    val checklist: (() -> ChecklistViewModel)? = null,
    val polls: ((OwnBlocks) -> PollsViewModel)? = null,
    val album: (() -> AlbumViewModel)? = null,
    val placeRating: ((String) -> PlaceRatingViewModel)? = null,
    val split: (() -> SplitViewModel)? = null,
    /** Открывает групповой чат события. */
    val chatEntry: (suspend () -> ChatEntry?)? = null,
)
