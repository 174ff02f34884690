package ru.cyrorio.app.feature.eventform

/** Что сейчас выбираем — начало или конец. */
internal enum class Picking { Start, End }
