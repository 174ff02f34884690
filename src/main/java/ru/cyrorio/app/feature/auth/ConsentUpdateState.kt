package ru.cyrorio.app.feature.auth

import ru.cyrorio.app.core.designsystem.UiText

/**
 * Состояние диалога обновления соглашения.
 * [checked] — флажок согласия; [missing] — пользователь попытался принять без согласия;
 * [saving]/[error] — отправка на сервер.
 */
data class ConsentUpdateState(
    val checked: Boolean = false,
    val missing: Boolean = false,
    val saving: Boolean = false,
    val error: UiText? = null,
)
