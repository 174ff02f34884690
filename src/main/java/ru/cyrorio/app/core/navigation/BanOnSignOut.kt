package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import ru.cyrorio.app.core.network.SessionManager

/**
 * Показывает экран блокировки аккаунта: когда в [SessionManager.banned] появляется
 * уведомление о бане, переходит на [BlockedRoute] и отмечает показ через
 * [SessionManager.banShown].
 */
@Composable
public fun ShowBanOnSignOut(session: SessionManager, nav: NavHostController) {
    // Collection pauses below STARTED, so a ban arriving in background navigates once resumed.
    val bannedNotice by session.banned.collectAsStateWithLifecycle()
    // Keyed on the notice: the effect restarts only when it changes; null does nothing.
    LaunchedEffect(bannedNotice) {
        // Без until в аргумент маршрута уходит null.
        bannedNotice?.let {
            // singleTop: не накапливать блок-экраны.
            nav.navigate(BlockedRoute(untilEpochSeconds = it.until?.epochSeconds)) {
                launchSingleTop = true
            }
            // Отмечаем показ после навигации.
            session.banShown()
        }
    }
}
