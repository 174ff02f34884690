/*
 * Finds @nick mentions in message text and supports mention autocomplete: a partial @query ending
 * at the cursor is detected, people are filtered by it, and the chosen username replaces the query
 * in the field.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

private val MENTION = Regex("@([A-Za-z][A-Za-z0-9_]{2,19})")

fun mentionRanges(text: String): List<IntRange> =
    MENTION.findAll(text).mapNotNull { match ->
        val before = text.getOrNull(match.range.first - 1)
        val after = text.getOrNull(match.range.last + 1)
        // Matches touching a nick character are dropped, not trimmed: "a@bob", "@@bob", or a
        // 21-character name, where the greedy regex stops at 20 and the next character is a
        // letter.
        if ((before != null && before.isNickChar()) || (after != null && after.isNickChar())) null else match.range
    }.toList()

private fun Char.isNickChar(): Boolean =
    this == '_' || this == '@' || this in 'a'..'z' || this in 'A'..'Z' || this.isDigit()

fun activeMention(value: TextFieldValue): MentionQuery? {
    val cursor = value.selection.start
    val text = value.text
    var at = cursor - 1
    // Walks back over word characters; for "hi @al" with the cursor at 6 it stops at 3, the '@',
    // giving query "al".
    while (at >= 0 && text[at].isWordChar()) at--
    val query = if (at >= 0) text.substring(at + 1, cursor) else ""
    val starts = at >= 0 && text[at] == '@' && text.getOrNull(at - 1).startsMention()
    // A selection range or a query longer than MAX_QUERY yields no suggestion.
    return if (value.selection.collapsed && starts && query.length <= MAX_QUERY) {
        MentionQuery(at, query)
    } else {
        null
    }
}

private fun Char.isWordChar(): Boolean = isLetterOrDigit() || this == '_'

private fun Char?.startsMention(): Boolean = this == null || (!isWordChar() && this != '@')

fun mentionCandidates(people: List<MentionPerson>, query: String, limit: Int): List<MentionPerson> {
    val needle = query.lowercase()
    return people.filter { person ->
        needle.isEmpty() || person.username.lowercase().startsWith(needle) ||
            person.name.lowercase().split(' ').any { it.startsWith(needle) }
    }.take(limit)
}

fun insertMention(value: TextFieldValue, mention: MentionQuery, person: MentionPerson): TextFieldValue {
    val cursor = value.selection.start
    val token = "@${person.username} "
    // Expects mention from activeMention on this same value; text after the cursor is kept.
    val text = value.text.substring(0, mention.start) + token + value.text.substring(cursor)
    return TextFieldValue(text, TextRange(mention.start + token.length))
}

private const val MAX_QUERY = 20
