package ru.cyrorio.app.feature.place

/** Actions of the place rating screen. */
sealed interface PlaceRatingAction {
    /**
     * ToastShown and this carry no data, so one instance serves every send.
     */
    data object SavedShown : PlaceRatingAction

    data object ToggleFavorite : PlaceRatingAction

    /** Publishes the user's own review. */
    data class Publish(
        val review: MyReview,
    ) : PlaceRatingAction

    data object LoadReviews : PlaceRatingAction

    data object ToastShown : PlaceRatingAction
}
