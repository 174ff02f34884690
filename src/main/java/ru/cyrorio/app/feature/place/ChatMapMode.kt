package ru.cyrorio.app.feature.place

import org.jetbrains.compose.resources.StringResource

import ru.cyrorio.app.feature.event.GeoPoint

/** Что показывать в режиме выбора места из чата. */
class ChatMapMode(
    val meeting: GeoPoint?,
    val sendPlace: StringResource,
    val sendMe: StringResource,
    val sendPoint: StringResource,
    val toMeeting: StringResource,
    val primer: StringResource,
)
