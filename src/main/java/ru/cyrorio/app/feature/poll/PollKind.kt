package ru.cyrorio.app.feature.poll

/**
 * Тип опроса: Дата, Заведение или Свой вопрос.
 */
enum class PollKind { Date, Place, Custom }
