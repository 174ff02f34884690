@file:JvmName("ChatTimelineKt")

package ru.cyrorio.app.feature.chat

/** Перенести свои отметки `mine` из прежней версии сообщения [old]. */
internal fun Message.keepMyReactions(old: Message?): Message {
    // With no old version or no own reactions, this is returned as is; mine is only set here,
    // never cleared.
    val mine = old?.reactions?.filter { it.mine }?.mapTo(HashSet()) { it.emoji }.orEmpty()
    return if (mine.isEmpty()) this
    else copy(reactions = reactions.map { if (it.emoji in mine) it.copy(mine = true) else it })
}

/**
 * Взять с версии [own] поля, которые знает только клиент: свои отметки реакций и прослушанность
 * вложений.
 */
internal fun Message.keepingViewerFields(own: Message): Message {
    // Unlike keepMyReactions, mine is overwritten, so an emoji not mine in own ends up not mine.
    val mine = own.reactions.filter { it.mine }.mapTo(HashSet()) { it.emoji }
    // Attachments absent from own keep their incoming played value.
    val played = own.attachments.associate { it.id to it.played }
    return copy(
        reactions = reactions.map { it.copy(mine = it.emoji in mine) },
        attachments = attachments.map { a -> played[a.id]?.let { a.copy(played = it) } ?: a },
    )
}

/** Отметить вложение прослушанным. */
internal fun ChatTimeline.markPlayed(attachmentId: String) = ChatTimeline(
    messages.map { m ->
        if (m.attachments.none { it.id == attachmentId }) m
        else m.copy(attachments = m.attachments.map { if (it.id == attachmentId) it.copy(played = true) else it })
    },
)
