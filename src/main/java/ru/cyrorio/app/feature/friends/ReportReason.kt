package ru.cyrorio.app.feature.friends

/** User-report reason; sent to the backend as its lowercase name. */
enum class ReportReason { Spam, Abuse, Violence, Sexual, Illegal, Fraud, Other }
