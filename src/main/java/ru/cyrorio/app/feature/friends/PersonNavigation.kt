package ru.cyrorio.app.feature.friends

/** Куда уходит экран. */
class PersonNavigation(
    val onBack: () -> Unit,
    val onFind: () -> Unit,
    val onInviteToEvent: (eventId: String, wish: WishItem?) -> Unit,
    val onOpenEvent: (String) -> Unit,
    val onMutual: (otherId: String) -> Unit,
)
