/*
 * Two presets, each carrying a fixed hour count: 24 and 3.
 */
package ru.cyrorio.app.feature.eventform

enum class AnswerQuick(val hours: Int) {
    DayBefore(24),
    ThreeHours(3),
}
