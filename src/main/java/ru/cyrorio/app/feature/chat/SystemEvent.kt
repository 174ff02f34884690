/*
 * Models a parsed system chat message as one sealed variant, so an exhaustive when must handle
 * every case.
 */
package ru.cyrorio.app.feature.chat

/**
 * Распарсенное структурное событие системного сообщения чата.
 */
sealed interface SystemEvent {
    data class Joined(val name: String?) : SystemEvent
    data class Left(val name: String?) : SystemEvent
    data object Cancelled : SystemEvent
    data object OwnerDeleted : SystemEvent
    data class OwnerChanged(val name: String?) : SystemEvent
    /**
     * fields is a Set, so a field named twice is held once.
     */
    data class EventUpdated(val name: String?, val fields: Set<String>) : SystemEvent
    data class PollStarted(val name: String?, val kind: String, val question: String) : SystemEvent
    data class PollOptionAdded(val name: String?, val kind: String, val option: PollChoice) : SystemEvent
    /**
     * Unlike PollOptionAdded, option here may be null and no name is kept.
     */
    data class PollClosed(val question: String, val option: PollChoice?) : SystemEvent
    data object Unknown : SystemEvent
}
