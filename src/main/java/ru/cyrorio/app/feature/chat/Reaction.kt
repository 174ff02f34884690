package ru.cyrorio.app.feature.chat

public data class Reaction(val emoji: String, val count: Int, val mine: Boolean)
