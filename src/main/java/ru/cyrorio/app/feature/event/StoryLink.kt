package ru.cyrorio.app.feature.event

/** Ссылка на рассказ. */
private class StoryLink(
    val link: String?,
)
