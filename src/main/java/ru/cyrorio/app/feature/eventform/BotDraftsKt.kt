package ru.cyrorio.app.feature.eventform

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toLocalDateTime
import ru.cyrorio.api.model.DraftForm
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.core.designsystem.wire
import ru.cyrorio.app.feature.events.zoneOf
import ru.cyrorio.app.feature.place.PlacePick

/**
 * Fills the form with what a bot handed over: title, start, timezone, place and cover theme.
 */
internal fun EventFormState.fromBot(form: DraftForm, now: LocalDateTime): EventFormState {
    // An unknown or missing wire name gives null here, so the theme falls back to one from the
    // title, then the draft's own, and themePicked stays false.
    val theme = form.coverTheme?.let { wire -> CoverTheme.entries.firstOrNull { it.wire == wire } }
    // A day that is already past is dropped.
    val day = form.startsOn?.takeIf { it >= now.date }
    val timezone = form.timezone

    // The same timezone converts startsAt and is stored with the draft, so the start shown matches
    // the zone saved with it.
    return copy(
        draft = draft.copy(
            title = form.title.take(TITLE_MAX),
            // An exact start wins over a day; with neither, the draft keeps its own.
            start = form.startsAt?.toLocalDateTime(zoneOf(timezone))
                ?: if (day != null) defaultStart(day, now) else draft.start,
            timezone = timezone,
            place = form.placeName.trim().takeIf { it.isNotEmpty() }?.let { PlacePick(null, it, "", null) },
            theme = theme ?: themeForTitle(form.title) ?: draft.theme,
        ),
        load = FormLoad.Ready,
        themePicked = theme != null,
        fromChat = form.chatTitle,
    )
}
