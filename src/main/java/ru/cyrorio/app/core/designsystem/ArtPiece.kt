package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.PathParser

class ArtPiece(
    d: String,
    fill: Long?,
    val stroke: Outline? = null,
    val rotation: Rotation? = null,
    clip: String? = null,
) {
    /** Разбирается при первом обращении. */
    val path: Path by lazy { PathParser().parsePathString(d).toPath() }
    /**
     * A null fill stays null. Otherwise the Long is read as ARGB, so 0xFFFF0000 is opaque red.
     */
    val fill: Color? = fill?.let(::Color)

    /** Необязательный путь обрезки, тоже разбирается при первом обращении. */
    val clipPath: Path? by lazy { clip?.let { PathParser().parsePathString(it).toPath() } }
}
