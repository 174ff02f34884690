package ru.cyrorio.app.feature.poll

/** Накладывает локально выбранные варианты на [EventPoll]: пересчитывает голоса вариантов,
 *  отметку «мой» и число голосующих. */
fun EventPoll.withVotes(votes: Set<String>): EventPoll {
    // Voter count moves only between none and some of my votes: {a} to {} gives -1, {} to {b}
    // gives +1, switching a to b gives 0.
    val delta = (if (votes.isNotEmpty()) 1 else 0) - (if (myVotes.isNotEmpty()) 1 else 0)
    val newOptions = options.map { o ->
        val nowVoted = o.id in votes
        // Each option shifts by at most one, compared with its current mine flag.
        val d = (if (nowVoted) 1 else 0) - (if (o.mine) 1 else 0)
        o.copy(votes = o.votes + d, mine = nowVoted)
    }
    return copy(options = newOptions, voters = voters + delta)
}
