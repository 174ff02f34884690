package ru.cyrorio.app.core.designsystem

/**
 * Векторный арт: полное пространство [width]×[height] и его части [pieces].
 */
class VectorArt(val width: Float, val height: Float, val pieces: List<ArtPiece>)
