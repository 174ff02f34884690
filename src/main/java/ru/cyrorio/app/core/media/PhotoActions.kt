package ru.cyrorio.app.core.media

/**
 * Колбэки действий с фото: «Галерея», повтор, «Камера» и «Удалить».
 */
class PhotoActions(
    val onGallery: () -> Unit,
    val onRetry: (() -> Unit)? = null,
    val onCamera: (() -> Unit)?,
    val onDelete: (() -> Unit)?,
)
