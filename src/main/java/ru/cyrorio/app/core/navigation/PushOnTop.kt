package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.core.push.PushTarget

/**
 * Opens the pending push target ([DeepLinks.pendingPush]) on top of the current back stack
 * once home is ready, then marks the push as shown.
 */
@Composable
fun OpenPushOnTop(graph: AppGraph, controller: NavController) {
    val pending by graph.deepLinks.pendingPush.collectAsStateWithLifecycle()
    val homeReady by graph.deepLinks.homeReady.collectAsStateWithLifecycle()
    // Keyed on both values, so a push that arrives before home is ready is routed once homeReady
    // turns true.
    LaunchedEffect(pending, homeReady) {
        val p = pending ?: return@LaunchedEffect
        // Wait until home reports it is ready before routing the push.
        if (!homeReady) return@LaunchedEffect
        // launchSingleTop stops a repeated push for the top destination from stacking a duplicate
        // entry.
        when (p) {
            is PushTarget.Event -> controller.navigate(EventRoute(p.id)) { launchSingleTop = true }
            is PushTarget.Chat -> controller.navigate(ChatRoute(p.eventId)) { launchSingleTop = true }
            is PushTarget.Ticket -> controller.navigate(TicketRoute(p.id)) { launchSingleTop = true }
            // getBackStackEntry throws if no GateRoute entry is on the back stack.
            PushTarget.Friends -> {
                // Make Gate select the friends tab.
                controller.getBackStackEntry(GateRoute::class)
                    .savedStateHandle[HOME_TAB_KEY] = "Friends"
                // Drop every entry above Gate.
                controller.popBackStack(GateRoute::class, false)
            }
        }
        // Reached only after navigating; an early return leaves the push pending for a later run.
        graph.deepLinks.pushShown()
    }
}
