package ru.cyrorio.app.core.push

/** The push transport a device's token belongs to; [wire] is its name as sent to the server. */
enum class PushChannel(val wire: String) { Apns("apns"), Fcm("fcm"), RuStore("rustore") }
