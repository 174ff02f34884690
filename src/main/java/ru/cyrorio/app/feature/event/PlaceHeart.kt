package ru.cyrorio.app.feature.event

/** Сердечко голосования в списке мест: [on] — закрашено ли, [onToggle] — переключение прямо в ряду. */
class PlaceHeart(
    val on: Boolean,
    val onToggle: () -> Unit,
)
