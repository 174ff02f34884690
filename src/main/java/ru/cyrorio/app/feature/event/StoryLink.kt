package ru.cyrorio.app.feature.event

/** Ссылка на рассказ. */
internal class StoryLink(
    val link: String?,
)
