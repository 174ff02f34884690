package ru.cyrorio.app.feature.place

/**
 * Мой отзыв о месте: оценка, текст и теги.
 */
data class MyReview(val rating: Int, val body: String = "", val tags: Set<ReviewTag> = emptySet())
