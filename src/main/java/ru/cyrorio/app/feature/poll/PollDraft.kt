package ru.cyrorio.app.feature.poll

/**
 * Черновик формы опроса.
 */
data class PollDraft(
    val question: String = "",
    /** Что предлагаем: даты, заведения или что угодно. */
    val options: List<String> = listOf("", ""),
    /** Можно ответить несколькими вариантами. */
    val multiple: Boolean = false,
    /** Разрешено предлагать свои варианты. */
    val suggestions: Boolean = true,
) {
    /** Минимумы и лимит вариантов. */
    companion object {
        /**
         * ready counts only non-blank options against this minimum, so the two blank default slots
         * never make a draft ready.
         */
        const val MIN_OPTIONS = 2
        const val MIN_DATES = 1
        const val MAX_OPTIONS = 10
    }
    /** Только заполненные варианты. */
    fun cleaned(): PollDraft = copy(options = options.filter { it.isNotBlank() })

    /** Можно отправлять: вопрос и минимум два осмысленных варианта. */
    val ready: Boolean get() = question.isNotBlank() && options.count { it.isNotBlank() } >= MIN_OPTIONS
}
