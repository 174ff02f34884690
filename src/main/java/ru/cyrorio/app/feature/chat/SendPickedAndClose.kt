/*
 * Reads the picked items and caption from Compose state, passes them to sendPicked, then closes
 * the sheet.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.MutableState

import ru.cyrorio.app.core.media.Gallery

/** Отправляет выбранные вложения с подписью и закрывает плашку. */
internal suspend fun sendPickedAndClose(
    gallery: Gallery,
    actions: AttachActions,
    onClose: () -> Unit,
    picked: MutableState<List<Picked>>,
    caption: MutableState<String>,
) {
    // Values are read once, before sending.
    val items = picked.value
    val text = caption.value
    sendPicked(gallery, items, text, actions)
    // Runs only after sendPicked returns normally.
    onClose()
}
