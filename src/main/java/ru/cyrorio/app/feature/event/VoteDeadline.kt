package ru.cyrorio.app.feature.event

/** Срок голосования и отметка, проголосовал ли я. */
data class VoteDeadline(
    val deadline: ru.cyrorio.app.feature.event.Deadline,
    val voted: Boolean,
)
