package ru.cyrorio.app.feature.split

import kotlin.time.Instant

/** A shared expense — who paid, how much, a title, an optional checklist link. */
data class Expense(
    val id: String,
    val paidBy: String,
    val amount: Int,
    val title: String,
    val checklistTitle: String?,
    val createdAt: Instant,
)
