package ru.cyrorio.app.feature.chat

/** The in-progress @-mention being typed: the query text (without @) and where the @ begins. */
data class MentionQuery(val start: Int, val query: String)
