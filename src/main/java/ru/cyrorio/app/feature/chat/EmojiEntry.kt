package ru.cyrorio.app.feature.chat

/** Эмодзи и слова для поиска по нему. */
class EmojiEntry(val emoji: String, val words: String)
