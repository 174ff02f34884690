package ru.cyrorio.app.feature.chat

/**
 * Неизменяемое состояние ленты чата и все операции над ним — чистые функции, без знания о сети
 * и UI-фазах.
 */
data class ChatTimeline(val messages: List<Message> = emptyList()) {

    /** Ещё не подтверждённые локальные отправки — у них нет серверного id. */
    val pending: List<Message> get() = messages.filter { it.id == null }

    /** Подтверждённый id последнего сообщения. */
    val newestId: String? get() = messages.lastOrNull { it.id != null }?.id

    /**
     * Слить страницу сервера в ленту.
     *
     * [fromHistory] — подгрузка истории: для неё свои реакции из прежней версии сообщения не
     * переносятся.
     */
    fun merge(incoming: List<Message>, fromHistory: Boolean = false): ChatTimeline {
        // An empty page returns this same instance unchanged.
        if (incoming.isEmpty()) return this
        val byId = LinkedHashMap<String, Message>()
        // Only confirmed messages enter the map; pending ones are appended after the confirmed
        // block below.
        messages.forEach { m -> m.id?.let { byId[it] = m } }
        incoming.forEach { m ->
            val id = m.id ?: return@forEach
            // If the page repeats an id, the later copy wins and old is the earlier copy from this
            // page.
            val old = byId[id]
            when {
                // Удаление не возвращается.
                old?.deleted == true && !m.deleted -> Unit
                else -> byId[id] =
                    if (fromHistory) m else m.keepMyReactions(old)
            }
        }
        // Отправки, уже подтверждённые по clientMsgId, из неподтверждённых убираются.
        val promoted = byId.values.mapNotNullTo(HashSet()) { it.clientMsgId }
        // Confirmed messages sort by string comparison of id; pending ones always follow, in their
        // original order.
        return ChatTimeline(byId.values.sortedBy { it.id } + pending.filterNot { it.clientMsgId in promoted })
    }

    /** Локальная подстановка до подтверждения сервером. */
    fun addPending(message: Message) = ChatTimeline(messages + message)

    /** Статус локальной отправки, найденной по [clientMsgId]. */
    fun withStatus(clientMsgId: String, status: SendStatus) =
        mapPending(clientMsgId) { it.copy(status = status) }

    /** Убрать неподтверждённую отправку. */
    fun dropPending(clientMsgId: String) =
        ChatTimeline(messages.filterNot { it.id == null && it.clientMsgId == clientMsgId })

    /**
     * Пометить сообщение удалённым: текст, вложения и реакции очищаются. Цитаты этого сообщения
     * в ответах тоже помечаются удалёнными.
     */
    fun markDeleted(messageId: String): ChatTimeline = ChatTimeline(
        messages.map { m ->
            when {
                // Pending messages never match, since their id is null and messageId is not.
                m.id == messageId -> m.copy(body = "", attachments = emptyList(), reactions = emptyList(), deleted = true)
                m.replyTo?.messageId == messageId ->
                    m.copy(replyTo = m.replyTo?.copy(body = "", deleted = true))
                else -> m
            }
        },
    )

    /**
     * Заменить реакции пачкой пар `emoji -> count`; пары с нулевым счётом отбрасываются, свой
     * `mine` сохраняется.
     */
    fun withReactions(messageId: String, counts: List<Pair<String, Int>>) = mapConfirmed(messageId) { m ->
        val mine = m.reactions.filter { it.mine }.mapTo(HashSet()) { it.emoji }
        // The result follows the order of counts; a reaction absent from counts is dropped even if
        // it was mine.
        m.copy(reactions = counts.filter { it.second > 0 }.map { (e, c) -> Reaction(e, c, e in mine) })
    }

    /** Оптимистичное переключение своей реакции. */
    fun toggleMyReaction(messageId: String, emoji: String): ChatTimeline = mapConfirmed(messageId) { m ->
        val old = m.reactions.firstOrNull { it.emoji == emoji }
        // Example: count 3 mine becomes 2 not mine, count 1 mine is removed, count 2 not mine
        // becomes 3 mine, a new emoji starts at 1 mine.
        val next = when {
            old == null -> m.reactions + Reaction(emoji, 1, true)
            old.mine && old.count <= 1 -> m.reactions - old
            old.mine -> m.reactions.map { if (it == old) it.copy(count = it.count - 1, mine = false) else it }
            else -> m.reactions.map { if (it == old) it.copy(count = it.count + 1, mine = true) else it }
        }
        m.copy(reactions = next)
    }

    fun find(messageId: String): Message? = messages.firstOrNull { it.id == messageId }

    private fun mapConfirmed(messageId: String, change: (Message) -> Message) =
        ChatTimeline(messages.map { if (it.id == messageId) change(it) else it })

    fun mapPending(clientMsgId: String, change: (Message) -> Message) =
        ChatTimeline(messages.map { if (it.id == null && it.clientMsgId == clientMsgId) change(it) else it })
}
