/*
 * Calls PushTray.clear for eventId on each resume and whenever eventId changes.
 */
package ru.cyrorio.app.core.push

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect

@Composable
fun ClearEventPushes(eventId: String) {
    val context = LocalContext.current
    // Keyed on eventId, so a new id restarts the effect; nothing is undone on pause.
    LifecycleResumeEffect(eventId) {
        PushTray.clear(context, eventId)
        onPauseOrDispose { }
    }
}
