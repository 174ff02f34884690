package ru.cyrorio.app.feature.eventform

/**
 * Правила собранного голосования. [multiple] — можно выбрать несколько вариантов (по умолчанию
 * да). [suggestions] — участники могут предлагать свои варианты (по умолчанию нет).
 */
data class VoteRules(val multiple: Boolean = true, val suggestions: Boolean = false)
