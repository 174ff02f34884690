package ru.cyrorio.app.feature.event

import ru.cyrorio.app.feature.place.PlacePick
import ru.cyrorio.app.feature.place.PlacePickerViewModel
import ru.cyrorio.app.feature.poll.DecidePollViewModel

/** «Начать голосование за место»: готовый [DecidePollViewModel] и `picker` — фабрика
 *  [PlacePickerViewModel] по списку мест. */
class PlaceVoteStart(
    val vm: DecidePollViewModel,
    val picker: ((List<PlacePick>) -> PlacePickerViewModel)?,
)
