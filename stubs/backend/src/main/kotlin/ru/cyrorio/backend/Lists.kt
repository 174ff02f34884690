// Backend stand-in: an event's polls, checklist, shared album and cost split.
package ru.cyrorio.backend

import ru.cyrorio.api.model.ChecklistItem

fun CheckItem.toModel() = ChecklistItem(id, title, assigneeId, position, done, createdBy)
