package ru.cyrorio.app.feature.friends

/** User-report outcome. */
enum class ReportResult { Sent, AlreadySent, Failed, Offline }
