package ru.cyrorio.app.feature.profile

/**
 * Navigation callbacks for the profile screen's destinations.
 */
class MeNavigation(
    val onEdit: () -> Unit,
    val onCalendar: () -> Unit,
    val onPlaces: () -> Unit,
    val onWishlist: () -> Unit,
    val onPerson: (String) -> Unit,
    val onRequisites: () -> Unit,
    val onSettings: () -> Unit,
)
