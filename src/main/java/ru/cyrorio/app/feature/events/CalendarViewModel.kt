package ru.cyrorio.app.feature.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult

/**
 * The calendar: a month of days and the selected day. The cached month shows at once,
 * fresh rows replace it, a failure keeps what's on screen. Selecting a day within the
 * shown month needs no fetch.
 */
public class CalendarViewModel(
    private val repository: EventsRepository,
    private val zone: TimeZone = TimeZone.currentSystemDefault(),
    clock: Clock = Clock.System,
    changes: EventChanges? = null,
) : ViewModel() {

    /**
     * Today is computed once at construction and does not advance while this view model lives.
     */
    private val today = clock.now().toLocalDateTime(zone).date
    private val mutableState = MutableStateFlow(
        CalendarState(month = YearMonth.of(today), selected = today, today = today),
    )
    public val state: StateFlow<CalendarState> = mutableState.asStateFlow()

    private var job: Job? = null
    private var yearJob: Job? = null

    /** Year overviews loaded so far, so revisiting one costs nothing. */
    private val years = mutableMapOf<Int, YearOverview>()

    /** Whether the first year has been asked for, so opening the picker asks only once. */
    private var firstYearAsked = false

    public fun onAction(action: CalendarAction) {
        when (action) {
            is CalendarAction.PreviousMonth -> show(state.value.month.previous(), selected = null)
            is CalendarAction.NextMonth -> show(state.value.month.next(), selected = null)
            CalendarAction.Today -> {
                closePicker()
                show(YearMonth.of(today), selected = today)
            }
            is CalendarAction.Select -> select(action.day)
            CalendarAction.Retry -> retry()
            CalendarAction.TogglePicker ->
                if (state.value.picker) {
                    closePicker()
                } else {
                    openPicker(state.value.month.year)
                }
            CalendarAction.PreviousYear -> {
                // Going back stops at canGoBackInYears, but going forward has no bound.
                if (state.value.canGoBackInYears) openPicker(state.value.pickerYear - 1)
            }
            CalendarAction.NextYear -> openPicker(state.value.pickerYear + 1)
            is CalendarAction.PickMonth -> pick(YearMonth(state.value.pickerYear, action.month))
            CalendarAction.ShowYearList -> mutableState.update { it.copy(yearList = true) }
            CalendarAction.Back -> {
                if (state.value.yearList) {
                    mutableState.update { it.copy(yearList = false) }
                } else {
                    closePicker()
                }
            }
        }
    }

    private fun retry() {
        // Retry repeats whichever load the screen is showing: the picker's year or the month.
        if (state.value.picker) loadYear(state.value.pickerYear) else load(state.value.month)
    }

    /** Jumps to a picked month, unless it is already shown, and closes the picker. */
    private fun pick(month: YearMonth) {
        if (month != state.value.month) show(month, selected = null)
        closePicker()
    }

    /** Opens the picker on [year], loading that year if it isn't held yet. */
    private fun openPicker(year: Int) {
        mutableState.update {
            it.copy(picker = true, pickerYear = year, overview = years[year], yearError = null)
        }
        // A year already held shows at once from the update above and is not fetched again.
        if (year !in years) loadYear(year)
        if (!firstYearAsked) loadFirstYear()
    }

    /** Asks when the member registered and keeps that year as the first year. */
    private fun loadFirstYear() {
        // The flag is set before the request starts, so repeated opens ask only once. A failed
        // request leaves it set, so it is not asked again until a change resets it.
        firstYearAsked = true
        viewModelScope.launch {
            val bound = (repository.registeredAt() as? ApiResult.Success)?.value ?: return@launch
            mutableState.update { it.copy(firstYear = bound.toLocalDateTime(zone).year) }
        }
    }

    private fun closePicker() {
        // Closing the picker cancels its year fetch, so that year is not stored.
        yearJob?.cancel()
        mutableState.update { it.copy(picker = false, yearList = false) }
    }

    private fun loadYear(year: Int) {
        // Only one year load runs at a time. Opening another year cancels the earlier fetch before
        // it can store its overview.
        yearJob?.cancel()
        mutableState.update { it.copy(yearError = null) }
        yearJob = viewModelScope.launch {
            val fetched = yearWindows(year, zone)
                .map { (from, to) -> async { repository.calendar(from, to) } }
                .awaitAll()
            // If any window fails, the whole year is discarded and nothing goes into years, so a
            // partial year is never kept.
            val failure = fetched.filterIsInstance<ApiResult.Failure>().firstOrNull()
            if (failure == null) {
                val items = fetched.flatMap { (it as? ApiResult.Success)?.value ?: emptyList() }
                years[year] = yearOverview(year, items, zone)
            }
            // Only the year STILL shown may show — one moved past mid-flight loses its turn.
            mutableState.update {
                when {
                    it.pickerYear != year -> it
                    failure != null -> it.copy(yearError = failure.error.toUiText())
                    else -> it.copy(overview = years[year])
                }
            }
        }
    }

    private fun select(day: LocalDate) {
        val month = YearMonth.of(day)
        if (month == state.value.month) {
            mutableState.update { it.copy(selected = day) }
        } else {
            show(month, selected = day)
        }
    }

    /**
     * Moves to a month and loads it; navigating away cancels the in-flight request.
     */
    private fun show(month: YearMonth, selected: LocalDate?) {
        // With no day given, the selection lands on today in the current month and on the first
        // day in any other month.
        val day = selected ?: if (month == YearMonth.of(today)) today else month.first
        // The previous month's rows and savedAt are cleared so they never show under the new month
        // while it loads.
        mutableState.update { it.copy(month = month, selected = day, days = emptyMap(), savedAt = null) }
        load(month)
    }

    /**
     * Shows the month's cached rows at once, then fetches it fresh (force).
     */
    private fun load(month: YearMonth) {
        // Cancelling the previous month's request keeps a slower, older response from overwriting
        // the month now shown.
        job?.cancel()
        mutableState.update { it.copy(loading = true, error = null) }
        job = viewModelScope.launch {
            val window = gridWindow(month, zone)
            // Cached rows are shown first, with savedAt marking them as saved copies. A fresh
            // success clears savedAt. A failure leaves the cached rows and their savedAt on
            // screen.
            repository.offline.calendar(window.first, window.second)?.let { cached ->
                mutableState.update { it.copy(days = byDay(cached.value, zone), savedAt = cached.savedAt) }
            }
            when (val result = repository.calendar(window.first, window.second, remember = true)) {
                is ApiResult.Success -> mutableState.update {
                    it.copy(days = byDay(result.value, zone), loading = false, savedAt = null)
                }
                is ApiResult.Failure -> mutableState.update {
                    it.copy(loading = false, error = result.error.toUiText())
                }
            }
        }
    }

    init {
        load(state.value.month)
        // Entries recorded or removed elsewhere: the held years are dropped and the month
        // is fetched afresh.
        if (changes != null) {
            viewModelScope.launch {
                changes.changes.collect {
                    // Clearing firstYearAsked makes the next picker open ask for the registration
                    // year again.
                    years.clear()
                    firstYearAsked = false
                    load(state.value.month)
                }
            }
        }
    }
}
