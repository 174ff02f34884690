package ru.cyrorio.app.core.network

/** Размер кадра чтения/записи файла — 64 КиБ. */
private const val FILE_CHUNK = 64 * 1024

/** Потолок ожидания отдачи файла — 60 c. */
private const val UPLOAD_TIMEOUT_MS = 60_000L
