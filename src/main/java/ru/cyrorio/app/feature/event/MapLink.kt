package ru.cyrorio.app.feature.event

/** A single map destination as an app link and a web link. */
data class MapLink(

    val app: String,

    val web: String,
)
