package ru.cyrorio.app.feature.chat

public enum class RecordMode { Voice, Note }
