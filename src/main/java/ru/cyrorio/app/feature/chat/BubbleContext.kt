package ru.cyrorio.app.feature.chat

import androidx.compose.ui.unit.Dp
import kotlinx.datetime.TimeZone

/** Контекст отрисовки пузыря: зона, замеры, действия, подсветка и т.п. */
class BubbleContext(
    val zone: TimeZone,
    val maxWidth: Dp,
    val actions: BubbleActions,
    val highlighted: String? = null,
    val uploads: Map<String, PhotoUpload> = emptyMap(),
    val quoted: (serverId: String) -> Message? = { null },
    val myId: String? = null,
    val readUpTo: String? = null,
)
