package ru.cyrorio.app.feature.friends

/** Почему список друзей не подгрузился. */
enum class LoadProblem {
    /** Нет соединения. */
    Offline,

    /** Прочий сбой. */
    Failed,
}
