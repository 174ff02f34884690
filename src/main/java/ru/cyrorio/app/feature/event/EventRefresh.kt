package ru.cyrorio.app.feature.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import ru.cyrorio.app.core.designsystem.UiText

/**
 * Глобальный номер версии события: его смена сообщает экранам, что им нужно
 * перезагрузиться.
 */
internal val LocalEventRefresh = compositionLocalOf { 0 }

/** Показывает ошибку события; по умолчанию ничего не делает. */
internal val LocalEventError = staticCompositionLocalOf<(UiText) -> Unit> { { } }

/**
 * Перезагружает экран, когда сменился глобальный номер версии события. Последняя
 * обработанная версия хранится в saveable-состоянии, поэтому восстановленный экран
 * перезагружается только если версия успела смениться.
 */
@Composable
internal fun OnEventRefresh(reload: () -> Unit) {
    val version = LocalEventRefresh.current
    // Starts at the current version, so first composition never reloads; being saveable, a
    // restored screen reloads only if the version changed meanwhile.
    var seen by rememberSaveable { mutableIntStateOf(version) }
    // Lets the effect call the latest reload without restarting when the lambda changes.
    val reloadState by rememberUpdatedState(reload)
    LaunchedEffect(version) {
        if (version != seen) {
            seen = version
            reloadState()
        }
    }
}

/** Одноразовый тост ошибки события; [onShown] вызывается после показа ошибки. */
@Composable
internal fun EventErrorToast(error: UiText?, onShown: () -> Unit) {
    val showError = LocalEventError.current
    val onShownState by rememberUpdatedState(onShown)
    // Keyed on the error value, so an equal error shows again only after it changes, e.g. cleared
    // to null by onShown.
    LaunchedEffect(error) {
        error?.let {
            showError(it)
            onShownState()
        }
    }
}
