/*
 * Lays out two children, summary at index 0 and note at index 1, either side by side or stacked.
 * The note is measured first at natural width, then that width decides the arrangement and how
 * much room the summary gets.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/** Сводка и заметка в одну строку; если не помещаются — заметка уходит под сводку. */
internal object OrganizerLinePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val gap = 8.dp.roundToPx()
        val note = measurables[1].measure(constraints.copy(minWidth = 0))
        // Side by side only if ORGANIZER_BASIS, the gap and the note all fit, e.g. 200 + 8 + 80 =
        // 288 ≤ 300 px leaves the summary 212 px.
        val wide = ORGANIZER_BASIS.roundToPx() + gap + note.width <= constraints.maxWidth
        val summary = measurables[0].measure(
            constraints.copy(
                minWidth = 0,
                maxWidth = if (wide) constraints.maxWidth - gap - note.width else constraints.maxWidth,
            ),
        )
        // Both children are centred vertically on the taller one's height.
        return if (wide) {
            val h = maxOf(summary.height, note.height)
            layout(constraints.maxWidth, h) {
                summary.place(0, (h - summary.height) / 2)
                note.place(constraints.maxWidth - note.width, (h - note.height) / 2)
            }
        } else {
            val narrowGap = 10.dp.roundToPx()
            layout(constraints.maxWidth, summary.height + narrowGap + note.height) {
                summary.place(0, 0)
                note.place(0, summary.height + narrowGap)
            }
        }
    }
}
