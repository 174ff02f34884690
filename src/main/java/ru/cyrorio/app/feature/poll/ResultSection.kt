package ru.cyrorio.app.feature.poll

/**
 * One block of a results list. [percent] is the share of votes it holds, [winner] marks the winner,
 * and [lead] marks the front-runner.
 */
data class ResultSection(
    val choice: PollChoice,
    val percent: Int,
    val winner: Boolean,
    val lead: Boolean
)
