package ru.cyrorio.app.feature.poll

/**
 * By default onRemove returns null for every choice, so removal stays off unless a handler is
 * passed.
 */
class PlacePollCallbacks(
    val onToggle: (PollChoice) -> Unit,
    val onOpen: (PollChoice) -> Unit,
    val onResults: () -> Unit,
    val onSuggest: () -> Unit,
    val onClose: () -> Unit,
    // Возвращает действие удаления варианта; null — удаление недоступно.
    val onRemove: (PollChoice) -> (() -> Unit)? = { null },
)
