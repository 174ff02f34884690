package ru.cyrorio.app.feature.profile

/** One user-settable notification switch. */
enum class NotificationSwitch { Messages, Participants, Changes, Reminders, Friends, Preview }
