package ru.cyrorio.app.feature.chat

/** The attachment families the file bubble tells apart. */
internal enum class FileType { Pdf, Table, Archive, Other }
