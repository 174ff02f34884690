package ru.cyrorio.app.core.live

/** Живые строки события: время, кто на месте, кто в пути. */
data class LiveLines(val time: String, val there: String?, val onWay: String?)
