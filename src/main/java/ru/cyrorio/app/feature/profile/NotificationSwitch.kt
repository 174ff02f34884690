package ru.cyrorio.app.feature.profile

/** One user-settable notification switch. */
internal enum class NotificationSwitch { Messages, Participants, Changes, Reminders, Friends, Preview }
