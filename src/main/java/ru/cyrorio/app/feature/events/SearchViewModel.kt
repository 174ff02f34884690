/*
 * Runs a debounced event search and publishes its progress as one SearchState flow. Each onQuery
 * call records the raw text, cancels the previous job and then either clears results for a short
 * query or starts a new job. That job waits out the debounce, marks loading, queries the upcoming
 * and past tabs in parallel, and stores combined results or an error.
 */
package ru.cyrorio.app.feature.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult

/**
 * Debounced search (300 ms) with a 2-character minimum and a parallel
 * fan-out over both tabs. A fresh keystroke cancels the in-flight search
 * before a new one starts.
 */
class SearchViewModel(
    private val repository: EventsRepository,
    private val clock: Clock = Clock.System,
) : ViewModel() {

    private val mutableState = MutableStateFlow(SearchState())
    val state: StateFlow<SearchState> = mutableState.asStateFlow()

    private var job: Job? = null

    /** The user changed the field text — restart the debounced search. */
    fun onQuery(text: String) {
        mutableState.update { it.copy(query = text) }
        // Cancelling here also interrupts a pending delay, so only text left unchanged for 300 ms
        // reaches the repository.
        job?.cancel()
        val q = text.trim()
        // Length is checked after trimming, so " a " becomes "a" (length 1) and clears results
        // instead of searching.
        if (q.length < MIN_QUERY) {
            // Resetting loading also clears a spinner left by the job cancelled above.
            mutableState.update { it.copy(loading = false, results = null, error = null) }
            return
        }
        job = viewModelScope.launch {
            delay(DEBOUNCE)
            mutableState.update { it.copy(loading = true, error = null) }
            // coroutineScope waits for both calls, and if one throws, the other is cancelled.
            val (upcoming, past) = coroutineScope {
                val upcomingCall = async { repository.search(q, EventsTab.Upcoming) }
                val pastCall = async { repository.search(q, EventsTab.Past) }
                upcomingCall.await() to pastCall.await()
            }
            mutableState.update { cur ->
                if (upcoming is ApiResult.Success && past is ApiResult.Success) {
                    cur.copy(
                        loading = false,
                        results = SearchResults.of(q, upcoming.value.items, past.value.items, clock.now()),
                    )
                } else {
                    // When both tabs fail, the upcoming failure is shown; if neither result is a
                    // Failure, error stays null.
                    val err = (upcoming as? ApiResult.Failure) ?: (past as? ApiResult.Failure)
                    cur.copy(loading = false, results = null, error = err?.error?.toUiText())
                }
            }
        }
    }

    companion object {
        const val MIN_QUERY = 2
        private val DEBOUNCE = 300.toDuration(DurationUnit.MILLISECONDS)
    }
}
