package ru.cyrorio.app.feature.chat

public enum class SendStatus { Sending, Sent, Failed }
