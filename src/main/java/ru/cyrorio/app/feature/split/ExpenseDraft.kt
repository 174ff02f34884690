package ru.cyrorio.app.feature.split

/** A new expense as entered: amount, title and an optional checklist item. */
data class ExpenseDraft(
    val amount: Int,
    val title: String,
    val checklistItemId: String?,
)
