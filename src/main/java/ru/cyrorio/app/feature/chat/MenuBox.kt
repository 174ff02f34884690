package ru.cyrorio.app.feature.chat

/** Resolved geometry of the menu overlay. */
internal class MenuBox(val barTop: Int, val bubbleTop: Int, val listTop: Int, val bubbleMaxHeight: Int)
