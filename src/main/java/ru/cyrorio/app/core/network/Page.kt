package ru.cyrorio.app.core.network

/** Страница курсорной пагинации: `items` + `nextCursor`, null = конец. */
data class Page<T>(
    val items: List<T>,
    val nextCursor: String?,
)
