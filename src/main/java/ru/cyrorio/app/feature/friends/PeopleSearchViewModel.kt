/*
 * Drives the people search screen. Each query change cancels the pending search, sets a hint,
 * too-short or loading result at once, and after a typing pause asks the repository for matches.
 * All changes go through one state flow via copy: search results, relation updates and toasts.
 * Adding a person changes the relation in the list before the server answers, then confirms it or
 * rolls it back.
 */
package ru.cyrorio.app.feature.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult

class PeopleSearchViewModel(private val social: SocialRepository) : ViewModel() {

    private val mutableState = MutableStateFlow(PeopleSearchState())
    val state: StateFlow<PeopleSearchState> = mutableState.asStateFlow()

    private var job: Job? = null

    /**
     * Ввод запроса: пауза набора, затем поиск.
     * Прошлый результат не прячем под индикатором — см. [PeopleSearch.Loading].
     */
    fun onQuery(value: String) {
        // For example, " @anna " becomes "anna" for the search, while the state keeps the raw text
        // the user typed.
        val query = value.trim().removePrefix("@")
        // Stops the previous query's pause, so an older query never goes on to search.
        job?.cancel()
        val result =
            when {
                query.isEmpty() -> PeopleSearch.Hint
                query.length < MIN_QUERY -> PeopleSearch.TooShort
                else -> PeopleSearch.Loading
            }
        mutableState.update {
            // While a new search waits, an earlier found list stays on screen; any other earlier
            // result is replaced by Loading.
            val kept = if (result == PeopleSearch.Loading && it.result is PeopleSearch.Found) it.result else result
            it.copy(query = value, result = kept)
        }
        if (result == PeopleSearch.Loading) {
            job =
                viewModelScope.launch {
                    delay(TYPING_MS)
                    search(query)
                }
        }
    }

    /**
     * Repeats the stored raw query, so it is trimmed and checked for length again.
     */
    fun retry() = onQuery(state.value.query)

    private suspend fun search(query: String) {
        // An empty successful list becomes Nothing rather than an empty Found.
        val next =
            when (val result = social.search(query)) {
                is ApiResult.Success ->
                    if (result.value.isEmpty()) PeopleSearch.Nothing else PeopleSearch.Found(result.value)
                is ApiResult.Failure -> PeopleSearch.Problem(result.error.problem())
            }
        mutableState.update { it.copy(result = next) }
    }

    /**
     * Отправляет заявку или принимает встречную. При отказе возвращает прежнее отношение
     * и показывает ошибку.
     */
    fun add(hit: SearchHit) {
        // A person with no username cannot be requested, so the tap changes nothing.
        val username = hit.person.username ?: return
        // Set before the request: accepting a received request shows Friends at once, and any
        // other case shows RequestSent.
        setRelation(hit, if (hit.relation == Relation.RequestReceived) Relation.Friends else Relation.RequestSent)
        viewModelScope.launch {
            when (val result = social.sendRequest(username)) {
                is ApiResult.Success -> if (result.value) setRelation(hit, Relation.Friends)
                is ApiResult.Failure -> {
                    // The hit is the snapshot from the tap, so its relation is the one shown
                    // before it.
                    setRelation(hit, hit.relation)
                    mutableState.update { it.copy(toast = result.error.toUiText()) }
                }
            }
        }
    }

    /**
     * Called once the screen has shown the toast, so it does not show again.
     */
    fun toastShown() = mutableState.update { it.copy(toast = null) }

    private fun setRelation(hit: SearchHit, relation: Relation) =
        mutableState.update { state ->
            val found = state.result as? PeopleSearch.Found ?: return@update state
            state.copy(
                result = PeopleSearch.Found(
                    found.hits.map { if (it.person.id == hit.person.id) it.copy(relation = relation) else it },
                ),
            )
        }

    private companion object {
        /** Минимальная длина запроса и пауза набора, мс. */
        const val MIN_QUERY = 2
        const val TYPING_MS = 300L
    }
}
