package ru.cyrorio.app.feature.chat

import org.jetbrains.compose.resources.DrawableResource

/**
 * Один стикер пака.
 *
 * @param id стабильный id стикера; по нему же хранятся «недавние»
 * @param image картинка стикера
 */
data class Sticker(val id: String, val image: DrawableResource)
