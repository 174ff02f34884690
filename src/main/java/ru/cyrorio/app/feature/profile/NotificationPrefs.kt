/*
 * Holds the six notification flags as one immutable value: get reads the flag behind a
 * NotificationSwitch, and with returns a copy with only that flag changed.
 */
package ru.cyrorio.app.feature.profile

/** The six user-settable notification channels. */
data class NotificationPrefs(
    val messages: Boolean,
    val participants: Boolean,
    val changes: Boolean,
    val reminders: Boolean,
    val friends: Boolean,
    val preview: Boolean,
) {
    /**
     * The when has no else branch, so a new NotificationSwitch constant fails to compile until it
     * is mapped here.
     */
    operator fun get(switch: NotificationSwitch): Boolean = when (switch) {
        NotificationSwitch.Messages -> messages
        NotificationSwitch.Participants -> participants
        NotificationSwitch.Changes -> changes
        NotificationSwitch.Reminders -> reminders
        NotificationSwitch.Friends -> friends
        NotificationSwitch.Preview -> preview
    }

    /**
     * Leaves the receiver untouched; for example, with(Messages, true) on prefs whose messages is
     * already true returns an equal copy.
     */
    fun with(switch: NotificationSwitch, on: Boolean): NotificationPrefs = when (switch) {
        NotificationSwitch.Messages -> copy(messages = on)
        NotificationSwitch.Participants -> copy(participants = on)
        NotificationSwitch.Changes -> copy(changes = on)
        NotificationSwitch.Reminders -> copy(reminders = on)
        NotificationSwitch.Friends -> copy(friends = on)
        NotificationSwitch.Preview -> copy(preview = on)
    }
}
