package ru.cyrorio.app.feature.checklist

/**
 * Checklist point; an item may be done while nobody has taken it.
 */
data class ChecklistEntry(
    val id: String,
    val title: String,
    /** Кто взял. Один берущий на пункт. */
    val assigneeId: String?,
    val done: Boolean,
    val createdBy: String? = null,
)
