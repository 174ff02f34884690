/*
 * Holds the profile screen's state as one immutable MeState in a StateFlow. Each refresh call
 * starts two independent coroutines: one shows a cached profile first and then replaces it with
 * the fresh one or records a problem, and the other loads counts in parallel. Counts merge into
 * the current state, so a partial failure keeps older values.
 */
package ru.cyrorio.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.friends.problem
import ru.cyrorio.app.feature.place.PlaceRepository
import ru.cyrorio.app.feature.split.SplitRepository

class MeViewModel(
    private val profile: ProfileRepository,
    private val places: PlaceRepository,
    private val split: SplitRepository,
) : ViewModel() {

    private val mutableState = MutableStateFlow(MeState())
    val state: StateFlow<MeState> = mutableState.asStateFlow()

    fun refresh() {
        viewModelScope.launch {
            // The cache is read only while no profile is shown, so it never overwrites a fresher
            // value from an earlier refresh.
            if (state.value.profile == null) {
                profile.cachedMe()?.let { cached -> mutableState.update { it.copy(profile = cached) } }
            }
            // On failure the shown profile stays as it was and only the problem is set; a later
            // success clears it.
            when (val fresh = profile.me()) {
                is ApiResult.Success -> mutableState.update { it.copy(profile = fresh.value, problem = null) }
                is ApiResult.Failure -> mutableState.update { it.copy(problem = fresh.error.problem()) }
            }
        }

        // Counts load in their own coroutine, so a slow profile call does not hold them back.
        viewModelScope.launch {
            loadCounts()
        }
    }

    private suspend fun loadCounts() = coroutineScope {
        // A failed call becomes null, which triggers the fallback below.
        val statsRequest = async { (profile.stats() as? ApiResult.Success)?.value }
        val placesRequest = async { (places.mine() as? ApiResult.Success)?.value?.size }
        val wishesRequest = async { (profile.wishlist() as? ApiResult.Success)?.value?.size }
        // Requisites stay as the whole result, so success is tested directly rather than through
        // null.
        val requisitesRequest = async { split.requisites() }

        val counts = MeCounts(
            stats = statsRequest.await(),
            places = placesRequest.await(),
            wishes = wishesRequest.await(),
        )
        val requisites = requisitesRequest.await()
        // Values that failed to load fall back to the previously known ones.
        mutableState.update {
            // Once requisites load successfully, requisitesKnown stays true even if later loads
            // fail.
            it.copy(
                counts = MeCounts(
                    stats = counts.stats ?: it.counts.stats,
                    places = counts.places ?: it.counts.places,
                    wishes = counts.wishes ?: it.counts.wishes,
                    requisites = if (requisites is ApiResult.Success) requisites.value else it.counts.requisites,
                    requisitesKnown = requisites is ApiResult.Success || it.counts.requisitesKnown,
                ),
            )
        }
    }
}
