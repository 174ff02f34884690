/*
 * Closed set of menu targets; since the interface is sealed, a `when` over it can be exhaustive,
 * and every variant but the two objects carries a chat message.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.ui.geometry.Rect

sealed interface MenuTarget {
    /**
     * The type is fully qualified because inside this interface a bare Message would resolve to
     * this nested class.
     */
    data class Message(val message: ru.cyrorio.app.feature.chat.Message, val bounds: Rect) : MenuTarget
    data class Viewer(val message: ru.cyrorio.app.feature.chat.Message, val index: Int) : MenuTarget
    /**
     * Bounds defaults to null, so Delete can be built from the message alone.
     */
    data class Delete(val message: ru.cyrorio.app.feature.chat.Message, val bounds: Rect? = null) : MenuTarget
    data class Report(val message: ru.cyrorio.app.feature.chat.Message) : MenuTarget
    data class ReportPhoto(val message: ru.cyrorio.app.feature.chat.Message, val attachmentId: String) : MenuTarget
    data class Readers(val message: ru.cyrorio.app.feature.chat.Message) : MenuTarget
    data class Emoji(val message: ru.cyrorio.app.feature.chat.Message) : MenuTarget
    data class Video(val message: ru.cyrorio.app.feature.chat.Message, val attachment: Attachment) : MenuTarget
    /**
     * These carry no data, so one shared instance serves each.
     */
    data object Attach : MenuTarget
    data object Location : MenuTarget
}
