package ru.cyrorio.app.feature.poll

import ru.cyrorio.api.model.Poll
import ru.cyrorio.api.model.PollOptionInput
import ru.cyrorio.api.model.PollOptionInputPlace
import ru.cyrorio.api.model.PollOptionPlace
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.place.PlacePick

/** Опрос из ответа API в модель экрана.
 *
 * Порядок вариантов по типу: для ДАТЫ - по дате старта, для остальных - как пришли с сервера.
 * Пустая подпись варианта заменяется названием места, а если его нет - адресом. */
fun Poll.toModel(): EventPoll {
    val placePick = { it: PollOptionPlace ->
        PlacePick(it.placeId, it.name, it.address, pointOf(it.lat, it.lon))
    }
    val built = options.map { o ->
        PollChoice(
            id = o.id,
            label = o.label.ifBlank { o.place?.let { p -> p.name?.takeIf { it.isNotBlank() } ?: p.address } ?: "" },
            startsAt = o.startsAt,
            votes = o.voteCount,
            mine = o.votedByMe,
            voterIds = o.voterIds,
            place = o.place?.let(placePick),
            authorId = o.createdBy,
        )
    }
    // Date options with no start sort before dated ones; equal starts keep server order because
    // the sort is stable.
    val ordered = if (kind == Poll.Kind.date) built.sortedBy { it.startsAt } else built
    return EventPoll(
        id = id,
        kind = when (kind) {
            Poll.Kind.date -> PollKind.Date
            Poll.Kind.place -> PollKind.Place
            else -> PollKind.Custom // остальные типы - как свой вопрос
        },
        question = question,
        options = ordered,
        voters = voterCount,
        closed = closedAt != null,
        chosenId = chosenOptionId,
        multiple = multiple,
        allowSuggestions = allowSuggestions,
        createdBy = createdBy,
    )
}

/** Вариант для создания: у места с id шлём только placeId, иначе - новое место по названию,
 * адресу и координатам. */
fun PlacePick.toOption(): PollOptionInput = if (id != null) {
    // A place with an id is sent by reference only; its name, address and point are not sent.
    PollOptionInput(placeId = id)
} else {
    PollOptionInput(newPlace = PollOptionInputPlace(
        name = name, address = address, lat = point?.lat, lon = point?.lon,
    ))
}

/**
 * A point needs both coordinates; if either is missing the place gets no point.
 */
private fun pointOf(lat: Double?, lon: Double?) = if (lat != null && lon != null) GeoPoint(lat, lon) else null
