package ru.cyrorio.app.core.designsystem

/**
 * Вид иллюстрации поиска.
 */
enum class SearchArtKind { Empty, None, Error }
