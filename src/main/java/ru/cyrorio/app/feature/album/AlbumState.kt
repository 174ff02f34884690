package ru.cyrorio.app.feature.album

import ru.cyrorio.app.core.designsystem.UiText

/**
 * An empty photos list alone is ambiguous; loaded separates an empty album from one not yet
 * loaded.
 */
data class AlbumState(
    val photos: List<AlbumPhoto> = emptyList(),
    val loaded: Boolean = false,
    /** Доля загрузки (null = не идёт). */
    val uploading: Float? = null,
    /** Мой userId. */
    val myId: String? = null,
    val toast: UiText? = null,
)
