/*
 * Chat notices: sending too fast, or a refusal with a code and a message.
 */
package ru.cyrorio.app.feature.chat

sealed interface ChatNotice {
    data object TooFast : ChatNotice
    data class Refused(val code: String, val message: String) : ChatNotice
}
