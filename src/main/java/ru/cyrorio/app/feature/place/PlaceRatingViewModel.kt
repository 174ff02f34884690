/*
 * Drives the place rating screen: the UI sends PlaceRatingAction values to onAction, and every
 * change lands in mutableState, exposed read-only as state. Creating the model starts a place
 * fetch, while reviews load only when asked for. Favorite toggles show at once and are rolled back
 * if the request fails. Publishing a review blocks repeats until it finishes, then drops the
 * cached reviews and fetches the place again. The saved and toast fields are one-shot signals that
 * the UI clears with SavedShown or ToastShown.
 */
package ru.cyrorio.app.feature.place

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult

class PlaceRatingViewModel(
    private val placeId: String,
    private val eventId: String?,
    private val repository: PlaceReviewRepository,
) : ViewModel() {

    private val mutableState = MutableStateFlow(PlaceRatingState())
    val state: StateFlow<PlaceRatingState> = mutableState.asStateFlow()

    init {
        load()
    }

    fun onAction(action: PlaceRatingAction) {
        when (action) {
            PlaceRatingAction.ToggleFavorite -> toggleFavorite()
            PlaceRatingAction.LoadReviews -> loadReviews()
            is PlaceRatingAction.Publish -> publish(action.review)
            PlaceRatingAction.SavedShown -> mutableState.update { it.copy(saved = false) }
            PlaceRatingAction.ToastShown -> mutableState.update { it.copy(toast = null) }
        }
    }

    private fun load() {
        viewModelScope.launch {
            // A failed request keeps the place that is already shown
            val info = (repository.place(placeId) as? ApiResult.Success)?.value
            mutableState.update {
                it.copy(place = info ?: it.place)
            }
        }
    }

    private fun toggleFavorite() {
        // Does nothing until load has delivered a place, since there is no flag to flip yet.
        val current = state.value.place ?: return
        val favorite = !current.favorite
        mutableState.update { it.copy(place = current.copy(favorite = favorite)) }
        viewModelScope.launch {
            when (val result = repository.setFavorite(placeId, favorite)) {
                is ApiResult.Success -> Unit
                is ApiResult.Failure -> mutableState.update {
                    // Flips the place held now back, not current, so a place loaded in the
                    // meantime keeps its other fields.
                    it.copy(
                        place = it.place?.copy(favorite = !favorite),
                        toast = result.error.toUiText(),
                    )
                }
            }
        }
    }

    private fun loadReviews() {
        viewModelScope.launch {
            when (val result = repository.reviews(placeId, true)) {
                is ApiResult.Success -> mutableState.update {
                    // A success also clears any earlier failure so a retry can replace the error
                    // view.
                    it.copy(reviews = result.value, reviewsFailed = null)
                }
                is ApiResult.Failure -> mutableState.update { it.copy(reviewsFailed = result.error) }
            }
        }
    }

    private fun publish(review: MyReview) {
        // Ignores repeated publish requests while one is still saving.
        if (state.value.saving) return
        mutableState.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val result = repository.review(placeId, review, eventId)) {
                is ApiResult.Success -> {
                    // Reviews are set to null so the stale list is not shown; they come back only
                    // after another LoadReviews.
                    mutableState.update {
                        it.copy(
                            saving = false,
                            saved = true,
                            reviews = null,
                        )
                    }
                    // Fetches the place again after a successful publish; if that fetch fails, the
                    // place already shown stays.
                    load()
                }
                is ApiResult.Failure -> mutableState.update {
                    // Only the saving flag is reset, so the user can publish again after the
                    // toast.
                    it.copy(saving = false, toast = result.error.toUiText())
                }
            }
        }
    }
}
