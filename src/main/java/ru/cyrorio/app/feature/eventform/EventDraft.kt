package ru.cyrorio.app.feature.eventform

import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toInstant
import ru.cyrorio.app.core.designsystem.CoverLayout
import ru.cyrorio.app.core.designsystem.CoverLook
import ru.cyrorio.app.core.designsystem.CoverPhoto
import ru.cyrorio.app.core.designsystem.CoverSize
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.core.designsystem.Duotone
import ru.cyrorio.app.feature.events.zoneOf
import ru.cyrorio.app.feature.place.MAX_VOTE_PLACES
import ru.cyrorio.app.feature.place.PlacePick

/**
 * A draft being shaped on a form: the title, the banner, and the when & where.
 * Dates stay as local date-times and are turned into instants in the event's
 * own zone on demand.
 */
data class EventDraft(
    val title: String = "",
    val theme: CoverTheme = CoverTheme.Bbq,
    val photo: CoverPhoto? = null,
    val duotone: Duotone = Duotone.Electric,
    val layout: CoverLayout = CoverLayout.Bottom,
    val size: CoverSize = CoverSize.M,
    val start: LocalDateTime,
    val end: LocalDateTime? = null,
    val timezone: String,
    val place: PlacePick? = null,
    val open: Boolean = false,
    val checklist: List<String> = emptyList(),
    val description: String = "",
    val dressCode: String = "",
    val repeat: RepeatRule? = null,
    val vote: Boolean = false,
    val voteDates: List<LocalDate> = emptyList(),
    val votingStarted: Boolean = false,
    val voteRules: VoteRules = VoteRules(multiple = true),
    val placeVote: Boolean = false,
    val votePlaces: List<PlacePick> = emptyList(),
    val placeVoteRules: VoteRules = VoteRules(multiple = true),
    val placeVotingStarted: Boolean = false,
    val answerBy: LocalDateTime? = null,
    val guestsAllowed: Boolean = true,
    val approveWebGuests: Boolean = false,
) {
    val titleMissing: Boolean get() = title.isBlank()
    /**
     * Skipped while dates are being voted on, since the end is not committed yet. An end equal to
     * the start also counts as invalid.
     */
    val endBeforeStart: Boolean get() = !vote && end != null && end <= start

    // Need two dates to vote between, unless suggestions are open; once voting
    // has started the dates are no longer checked.
    val voteDatesMissing: Boolean
        get() = vote && !votingStarted && voteDates.size < (if (voteRules.suggestions) 0 else 2)

    /**
     * With suggestions open the threshold is zero, so this is never true; otherwise at least two
     * places are needed, and only while place voting is still to start.
     */
    val votePlacesMissing: Boolean
        get() = startsPlaceVoting && votePlaces.size < (if (placeVoteRules.suggestions) 0 else 2)

    val startsPlaceVoting: Boolean get() = placeVote && !placeVotingStarted

    val startsVoting: Boolean get() = vote && !votingStarted

    // The answer deadline may not fall after the start.
    val answerByLate: Boolean
        get() = !vote && answerBy != null && answerBy > start

    val valid: Boolean
        get() = !titleMissing && !endBeforeStart &&
            !voteDatesMissing && !votePlacesMissing && !answerByLate

    /** The banner's current look, for the cover to render live while editing. */
    val look: CoverLook
        get() = CoverLook(theme, photo, duotone, layout, size)

    // A poll has no committed date yet, so its instants are null.

    fun startsAt(): Instant? =
        if (vote) null else start.toInstant(zoneOf(timezone))

    fun endsAt(): Instant? =
        if (vote) null else end?.toInstant(zoneOf(timezone))

    /**
     * Unlike the start and end, this is converted even while a date vote is on.
     */
    fun answerByAt(): Instant? =
        answerBy?.toInstant(zoneOf(timezone))

    /** Each candidate date, sorted, as the start instant it would become if chosen,
     *  in the event's zone at the usual start time. */
    fun voteInstants(): List<Instant> =
        voteDates.sorted().map { usualStart(it).toInstant(zoneOf(timezone)) }

    /** Offer one more candidate date; a date already offered, or one past
     *  [MAX_VOTE_DATES], changes nothing. */
    fun withVoteDate(date: LocalDate): EventDraft =
        if (date in voteDates || voteDates.size >= MAX_VOTE_DATES) this else copy(voteDates = voteDates + date)

    /** The one place on the event: carried only while the place isn't itself up
     *  for voting. */
    fun placeOrNull(): PlacePick? = if (placeVote) null else place

    /** Offer one more candidate place; the same place again, or one past
     *  [MAX_VOTE_PLACES], changes nothing. */
    fun withVotePlace(pick: PlacePick): EventDraft =
        if (votePlaces.any { it.sameAs(pick) } || votePlaces.size >= MAX_VOTE_PLACES) this
        else copy(votePlaces = votePlaces + pick)

    /** Append a checklist item, or change nothing if it is blank, full, or a
     *  repeat of one already there. */
    fun withItem(text: String): EventDraft {
        // Trimmed and cut to ITEM_MAX characters first, so the duplicate check sees the text as
        // it would be stored.
        val item = text.trim().take(ITEM_MAX)
        return when {
            // Whitespace-only input trims to empty. The list holds at most ITEMS_MAX items.
            item.isEmpty() || checklist.size >= ITEMS_MAX -> this
            checklist.any { it.equals(item, ignoreCase = true) } -> this
            else -> copy(checklist = checklist + item)
        }
    }

    /** Rewrite one item — or drop it, when the text is blank. Returns the draft
     *  unchanged if the item is gone or the edit would make two be the same. */
    fun withEditedItem(old: String, text: String): EventDraft {
        val item = text.trim().take(ITEM_MAX)
        val position = checklist.indexOf(old)
        // The item's own slot is skipped, so changing only its case, e.g. "milk" to "Milk", is
        // allowed.
        val duplicate = checklist.withIndex().any { (i, existing) ->
            i != position && existing.equals(item, ignoreCase = true)
        }
        // An unknown old item returns the draft unchanged, even when the new text would be blank.
        if (position < 0 || duplicate) return this
        // Blank text removes the item rather than storing an empty entry.
        if (item.isEmpty()) return copy(checklist = checklist - old)
        return copy(checklist = checklist.toMutableList().also { it[position] = item })
    }
}
