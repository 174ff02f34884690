package ru.cyrorio.app.feature.poll

/** Вкладки опроса. */
internal enum class PollTab { Text, Dates, Place }
