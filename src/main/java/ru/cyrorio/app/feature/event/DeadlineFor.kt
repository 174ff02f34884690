package ru.cyrorio.app.feature.event

/** К чему относится дедлайн: ответ, дата или место. */
enum class DeadlineFor { Answer, Date, Place }
