package ru.cyrorio.app.feature.chat

/** The actions wired into the long-press menu. */
internal class MenuHandlers(
    val reply: (Message) -> Unit,
    val copy: (Message) -> Unit,
    val edit: (Message) -> Unit,
    val album: (Message) -> Unit,
    val delete: (Message) -> Unit,
    val report: (Message) -> Unit,
)
