package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

private val RADIUS = 18.dp
private val TAIL = 6.dp // «хвостик» внизу от своей стороны

// Индекс «цветной руны» аватара — детерминирован по id (один оттенок на пользователя).
internal fun colorIndex(id: String): Int {
    val h = id.hashCode()
    // A negative hash is negated, so -7 becomes 7.
    return if (h < 0) -h else h
}

// Скругление «хвостиком»: чей-то — левый-нижний, мой — правый-нижний; углы серии выровнены.
internal fun bubbleShape(mine: Boolean, first: Boolean): Shape = when {
    // Corner order is topStart, topEnd, bottomEnd, bottomStart. The sender-side bottom corner is
    // always TAIL. The top corner on that side stays rounded only on a series' first bubble.
    mine -> RoundedCornerShape(RADIUS, if (first) RADIUS else TAIL, TAIL, RADIUS)
    else -> RoundedCornerShape(if (first) RADIUS else TAIL, RADIUS, RADIUS, TAIL)
}
