package ru.cyrorio.app.feature.event

import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.Page

/**
 * Requests the event's participants.
 */
internal suspend fun loadPeople(model: EventViewModel): ApiResult<Page<Participant>> =
    model.repository.participants(model.id, null)
