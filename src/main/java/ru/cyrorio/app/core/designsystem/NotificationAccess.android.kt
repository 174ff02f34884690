/*
 * Exposes the app-level notification setting to composables, caching NotificationManagerCompat's
 * answer so it is not re-queried on every recomposition.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle

/** Re-reads the notification permission whenever the lifecycle state changes. */
@Composable
fun rememberNotificationsEnabled(): Boolean {
    val context = LocalContext.current
    val resumed = rememberLifecycleState()
    // Keying on the ordinal re-runs the query only when the lifecycle state moves to a different
    // value.
    return remember(resumed.ordinal) {
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
