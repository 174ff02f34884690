package ru.cyrorio.app.feature.friends

/** What is being reported. */
class ReportSubject(
    val target: ReportTarget,
    val id: String,
    val title: String,
    val subtitle: String?,
)
