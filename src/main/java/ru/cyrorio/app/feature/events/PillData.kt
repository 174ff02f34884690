package ru.cyrorio.app.feature.events

/** Resolved presentation of a label. [text] may be empty. */
data class PillData(val text: String, val style: PillStyle)
