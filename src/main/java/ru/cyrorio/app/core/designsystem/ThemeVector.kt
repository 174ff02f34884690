package ru.cyrorio.app.core.designsystem

/** Векторная картинка темы и два её размещения. */
internal class ThemeVector(
    val art: VectorArt,
    val place: ArtPlace,
    // Размещение той же картинки в квадратной области.
    val square: ArtPlace,
)
