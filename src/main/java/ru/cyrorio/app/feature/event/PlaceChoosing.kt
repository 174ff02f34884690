package ru.cyrorio.app.feature.event

import ru.cyrorio.app.feature.place.PlacePick

/** Выбор места для голосования: `places` — справочник, `open` — открыт диалог,
 *  `opens` — счётчик открытий. */
internal data class PlaceChoosing(
    val places: List<PlacePick> = emptyList(),
    val open: Boolean = false,
    val opens: Int = 0,
)
