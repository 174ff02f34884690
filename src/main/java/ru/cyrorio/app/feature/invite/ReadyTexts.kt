/*
 * Holds the host, title, text and optional note strings.
 */
package ru.cyrorio.app.feature.invite

internal class ReadyTexts(
    val host: String,
    val title: String,
    val text: String,
    val note: String?,
)
