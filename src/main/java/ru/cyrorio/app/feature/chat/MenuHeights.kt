package ru.cyrorio.app.feature.chat

/** Measured menu parts used to size the overlay. */
internal class MenuHeights(val bar: Int, val bubble: Int, val list: Int)
