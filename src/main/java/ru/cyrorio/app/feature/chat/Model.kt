package ru.cyrorio.app.feature.chat

// A message counts as read once the reader's cursor has reached it; ids are compared as text.
fun Message.readBy(upTo: String?): Boolean {
    val mid = id ?: return false
    // Ids compare as text, so "10" <= "9" holds. A message with no id, or a null cursor, is never
    // read.
    return upTo != null && mid <= upTo
}
