package ru.cyrorio.app.feature.checklist

import ru.cyrorio.api.model.ChecklistItem

/**
 * Positional arguments: reordering same-typed ChecklistEntry fields would silently swap their
 * values.
 */
private fun ChecklistItem.toEntry() =
    ChecklistEntry(id, title, assigneeId, done, createdBy)
