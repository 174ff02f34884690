package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.events.EventChange

/** One-shot guard for the nearby guest claim: set on the first attempt and kept for the life of the process. */
private var nearbyAsked = false

/** Settle a guest arrival. A pending key is exchanged first; otherwise the nearby fallback runs — at most
 *  once per process. A claim that does not succeed is silently ignored. */
@Composable
fun ClaimPendingGuest(graph: AppGraph, nav: NavController) {
    val secret by graph.deepLinks.pendingGuest.collectAsStateWithLifecycle()
    // Keyed on the secret: a new value cancels any claim still in flight and starts over.
    LaunchedEffect(secret) {
        val s = secret
        if (s == null) {
            claimNearby(graph, nav)
            return@LaunchedEffect
        }
        // Clear once the claim resolves, whatever the outcome, so the key is not claimed again.
        val result = graph.invites.claimGuest(s)
        graph.deepLinks.guestClaimed()
        if (result is ApiResult.Success) {
            graph.eventChanges.publish(EventChange.Saved(result.value))
            // Publish first so listening screens see the saved event before navigation.
            nav.go(EventRoute(result.value))
        }
    }
}

private suspend fun claimNearby(graph: AppGraph, nav: NavController) {
    if (nearbyAsked) return
    // Set before the suspending call, so a relaunch during the request does not probe again; a
    // failed probe still uses up the one attempt.
    nearbyAsked = true
    val result = graph.invites.claimNearbyGuest()
    // A failed or empty probe does nothing.
    if (result is ApiResult.Success) result.value?.let {
        graph.eventChanges.publish(EventChange.Saved(it))
        nav.go(EventRoute(it))
    }
}
