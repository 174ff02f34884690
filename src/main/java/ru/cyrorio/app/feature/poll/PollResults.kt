package ru.cyrorio.app.feature.poll

import kotlin.math.roundToInt

/**
 * Результаты голосования: блоки по вариантам (победитель первым, остальные по убыванию голосов)
 * с долей и флагами лидера, а также участники, которые не проголосовали.
 */
data class PollResults(
    /** Блок на вариант: сам вариант, доля голосов в процентах и флаги лидера. */
    val sections: List<ResultSection>,
    /** Участники, которые так и не проголосовали. */
    val notVoted: List<String>,
)

/** Доли считаются к 100 процентам по всем проголосовавшим. */
private const val PERCENT = 100

fun pollResults(poll: EventPoll, members: List<String>): PollResults {
    // This is 0 when there are no options or no votes, and then no option is a provisional leader.
    // Tied options are all marked.
    val maxVotes = poll.options.maxOfOrNull { it.votes } ?: 0
    // Победитель есть только у закрытого опроса: выбранный при закрытии вариант, иначе лидер.
    val winnerId = if (poll.closed) poll.chosenId ?: poll.leader?.id else null
    // Победитель первым, остальные по убыванию голосов.
    val sorted = poll.options.sortedWith(compareByDescending<PollChoice> { it.id == winnerId }.thenByDescending { it.votes })
    // For example, 3 votes out of 7 voters is 42.86, which rounds to 43. The shares can add up to
    // something other than 100.
    val sections = sorted.map { choice ->
        ResultSection(
            choice = choice,
            percent = if (poll.voters > 0) (choice.votes * PERCENT.toFloat() / poll.voters).roundToInt() else 0,
            winner = choice.id == winnerId,
            lead = winnerId == null && maxVotes > 0 && choice.votes == maxVotes,
        )
    }
    // A set, so a member is matched once however many options they chose. notVoted keeps the
    // members' order.
    val voterIds = poll.options.flatMapTo(mutableSetOf()) { it.voterIds }
    val notVoted = members.filterNot { it in voterIds }
    return PollResults(sections = sections, notVoted = notVoted)
}
