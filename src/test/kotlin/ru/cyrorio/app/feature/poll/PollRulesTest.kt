/*
 * Checks the poll rules on hand-built EventPoll values, with no backend involved: which option
 * leads, which is picked on a tie, how results order their sections and how a local vote change
 * moves the counts. Two helpers build the inputs, so each test states only votes, days and flags.
 */
package ru.cyrorio.app.feature.poll

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.time.Instant

/** The rules the poll sections and results rest on: leader and winner, ties, local vote changes. */
class PollRulesTest {
    /**
     * A day number d becomes the instant d × 86 400 seconds after the epoch, and the label repeats
     * the id.
     */
    private fun choice(id: String, votes: Int, day: Long? = null, mine: Boolean = false) =
        PollChoice(id, id, day?.let { Instant.fromEpochSeconds(it * 86_400) }, votes, mine, emptyList())

    /**
     * The voter total is the sum of the option votes, for example 2 + 2 + 1 = 5.
     */
    private fun poll(vararg options: PollChoice, closed: Boolean = false, chosen: String? = null) =
        EventPoll("p", PollKind.Date, "", options.toList(), options.sumOf { it.votes }, closed, chosen, true, true)

    @Test
    fun leaderPickAndTies() {
        val tied = poll(choice("late", 2, day = 9), choice("early", 2, day = 3), choice("none", 1))
        // Both top options have 2 votes: the leader here is the first listed of the tied pair,
        // while pick takes the one with the earlier day, 3 before 9.
        assertEquals("late", tied.leader!!.id)
        assertEquals("early", tied.pick!!.id)
        assertEquals(true, tied.tie)
        // When every option has zero votes, there is no tie.
        assertFalse(poll(choice("a", 0), choice("b", 0)).tie)
    }

    @Test
    fun resultsPutTheWinnerFirst() {
        // Closed without a chosen option, the leader wins; open, every top option leads.
        val closed = pollResults(poll(choice("a", 1), choice("b", 2), closed = true), emptyList())
        assertEquals(listOf("b" to true, "a" to false), closed.sections.map { it.choice.id to it.winner })
        val chosen = pollResults(poll(choice("a", 1), choice("b", 2), closed = true, chosen = "a"), emptyList())
        assertEquals("a", chosen.sections.first().choice.id)
        val open = pollResults(poll(choice("a", 2), choice("b", 2), choice("c", 0)), emptyList())
        assertEquals(listOf(true, true, false), open.sections.map { it.lead })
    }

    @Test
    fun localVotesMoveCountsOnce() {
        val before = poll(choice("a", 3, mine = true), choice("b", 1))
        val switched = before.withVotes(setOf("b"))
        // Moving the single vote from a to b changes a from 3 to 2 and b from 1 to 2.
        assertEquals(listOf(2, 2), switched.options.map { it.votes })
        assertEquals(before.voters, switched.voters)
        // Clearing the vote lowers the voter count by one, from 4 to 3.
        assertEquals(before.voters - 1, before.withVotes(emptySet()).voters)
    }
}
