package ru.cyrorio.app.feature.event

import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.events.Rsvp

/** Applies [rsvp] via the repository. */
internal suspend fun answerRequest(model: EventViewModel, rsvp: Rsvp): ApiResult<Unit> =
    model.events.answer(model.id, rsvp)
