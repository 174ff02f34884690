package ru.cyrorio.app.core.media

/**
 * The two things one can do with a video's source file, each given the file's path.
 */
class VideoActions(
    val share: (path: String) -> Unit,
    val save: (path: String) -> Unit,
)
