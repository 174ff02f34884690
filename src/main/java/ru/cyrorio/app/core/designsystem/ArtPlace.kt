package ru.cyrorio.app.core.designsystem

/**
 * Размещение рисунка: высота, необязательный потолок ширины и привязка по осям.
 */
class ArtPlace(
    /** Высота рисунка. */
    val height: Float,
    /** Потолок ширины; null — без ограничения. */
    val widthCap: Float? = null,
    /** Привязка по осям, см. [Edge]. */
    val x: Edge = Edge.share(),
    val y: Edge = Edge.share(),
)
