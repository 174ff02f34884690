package ru.cyrorio.app.feature.friends

/** Куда уходит вкладка друзей. */
class FriendsNavigation(
    val onSearch: () -> Unit,
    val onRequests: () -> Unit,
    val onPerson: (username: String) -> Unit,
    val onInvite: () -> Unit,
)
