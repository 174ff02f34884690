package ru.cyrorio.app.feature.poll

import kotlin.time.Instant

data class EventPoll(
    val id: String,
    val kind: PollKind,
    val question: String,
    val options: List<PollChoice>,
    val voters: Int,
    val closed: Boolean,
    val chosenId: String?,
    val multiple: Boolean,
    val suggestions: Boolean,
    val authorId: String? = null,
) {
    /**
     * On a vote tie this takes the first such option in list order, not the earliest date like
     * pick. It is null when there are no options.
     */
    val leader: PollChoice? get() = options.maxByOrNull { it.votes }

    // Победитель опроса: вариант с наибольшим числом голосов, а при ничьей решающим является
    // вариант с самым ранним startsAt. Подпись «лидер» (leader) от этого тай-брейка не зависит
    // и остаётся строго по вершине голосов.
    val pick: PollChoice? get() {
        val top = options.maxOfOrNull { it.votes } ?: return null
        // Вариант без даты (null→DISTANT_FUTURE) уступает любому варианту с датой.
        return options.filter { it.votes == top }.minByOrNull { it.startsAt ?: Instant.DISTANT_FUTURE }
    }
    /**
     * Every option sharing the top count is kept. The list is empty when there are no options.
     */
    val leaders: List<PollChoice> get() =
        options.maxOfOrNull { it.votes }?.let { top -> options.filter { it.votes == top } }.orEmpty()
    /**
     * A top count of zero is not a tie, so a poll where nobody has voted never reports one.
     */
    val tie: Boolean get() = leaders.size > 1 && leaders.first().votes > 0
    val myVotes: Set<String> get() = options.filter { it.mine }.map { it.id }.toSet()
}
