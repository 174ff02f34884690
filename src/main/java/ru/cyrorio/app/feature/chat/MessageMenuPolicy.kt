/*
 * Lays out a full-screen message menu from exactly three children: bar, message bubble and action
 * list, in that order. Bar and list are measured first, so menuBox can size the bubble's room and
 * return all three vertical positions between the top and bottom insets. The bubble keeps its
 * original horizontal edge, right-aligned for own messages, and bubbleShift reports its vertical
 * move.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.ceil

internal class MessageMenuPolicy(
    private val bounds: Rect,
    private val top: Int,
    private val margin: Int,
    private val bottom: Int,
    private val gap: Int,
    private val bubbleShift: MutableState<Float>,
    private val preview: MenuPreview,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val open = constraints.copy(minWidth = 0, minHeight = 0)
        val bar = measurables[0].measure(open)
        val list = measurables[2].measure(open)
        val width = ceil(bounds.width).toInt().coerceIn(1, constraints.maxWidth)
        val range = (top + margin)..(constraints.maxHeight - bottom - margin)
        // The room menuBox leaves the bubble doesn't depend on the bubble's height, so the bubble is
        // measured once, within that room: a second measure of the same child throws.
        val room = menuBox(bounds.top.toInt(), MenuHeights(bar.height, 0, list.height), range, gap).bubbleMaxHeight
        val placeable = measurables[1].measure(open.copy(maxWidth = width, maxHeight = room))
        val placement = menuBox(bounds.top.toInt(), MenuHeights(bar.height, placeable.height, list.height), range, gap)
        // Positive when the bubble moved up: bounds.top 500 and bubbleTop 420 give 80.
        bubbleShift.value = bounds.top - placement.bubbleTop

        // Bar and list align with the bubble's side but stay margin pixels inside the screen;
        // coerceAtLeast keeps the clamp range valid when a child is wider than the screen minus
        // both margins.
        fun sideX(childWidth: Int) =
            (if (preview.mine) bounds.right.toInt() - childWidth else bounds.left.toInt())
                .coerceIn(margin, (constraints.maxWidth - childWidth - margin).coerceAtLeast(margin))
        return layout(constraints.maxWidth, constraints.maxHeight) {
            bar.place(sideX(bar.width), placement.barTop)
            placeable.place(if (preview.mine) (bounds.right.toInt() - placeable.width) else bounds.left.toInt(), placement.bubbleTop)
            list.place(sideX(list.width), placement.listTop)
        }
    }
}
