package ru.cyrorio.app.feature.place

/** Which list the Place screen shows: the user's places or the favorites. */
enum class PlaceTab { Mine, Favorites }
