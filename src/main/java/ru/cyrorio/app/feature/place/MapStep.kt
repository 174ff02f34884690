package ru.cyrorio.app.feature.place

/** Две ступени выбора: карта, потом детали. */
enum class MapStep { Map, Details }
