package ru.cyrorio.app.feature.eventform

/** Как часто событие повторяется. Wire-вид = имя в lowercase (weekly / biweekly / monthly). */
enum class Frequency { Weekly, Biweekly, Monthly }
