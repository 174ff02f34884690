package ru.cyrorio.app.feature.profile

import ru.cyrorio.app.feature.friends.LoadProblem

/**
 * Notification settings. [settings] is null while loading/error; a
 * failed toggle reverts and raises [saveFailed] instead.
 */
data class NotificationsState(
    val settings: NotificationPrefs? = null,
    val problem: LoadProblem? = null,
    val saveFailed: Boolean = false,
)
