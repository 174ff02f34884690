package ru.cyrorio.app.feature.friends

/** Результат поиска: человек и его связь с вами. */
data class SearchHit(val person: PersonItem, val relation: Relation)
