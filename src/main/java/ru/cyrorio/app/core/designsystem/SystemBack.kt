package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

/** Перехват системной кнопки «назад» (всегда включён). */
@Composable
public fun SystemBackHandler(onBack: () -> Unit) {
    SystemBackHandler(enabled = true, onBack = onBack)
}

/**
 * Перехват системной кнопки «назад» с флагом управляемости. При `enabled = false`
 * `NavigationBackHandler` снимает свой callback и `onBack` не зовётся — кнопка
 * передаётся дальше. Обёртка над `androidx.navigationevent.compose`.
 */
@Composable
public fun SystemBackHandler(enabled: Boolean, onBack: () -> Unit) {
    // Remembered so the same state survives recomposition; no extra event info is supplied.
    val eventState = rememberNavigationEventState(currentInfo = NavigationEventInfo.None)
    // onBack runs only when a back event completes, not during a gesture in progress.
    NavigationBackHandler(
        state = eventState,
        isBackEnabled = enabled,
        onBackCompleted = onBack,
    )
}
