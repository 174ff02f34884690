package ru.cyrorio.app.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.RemoteInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.cyrorio.app.CyrorioApplication
import ru.cyrorio.app.core.push.PushAction

/**
 * Runs an action tapped on a notification in the background and reports its outcome as a
 * notification. A typed reply that was performed is shown as a reply; otherwise the outcome text
 * replaces the notification, or the notification is cancelled when there is none.
 */
class PushActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing or unknown action id ends the broadcast here, before goAsync, so nothing is
        // posted or cancelled.
        val action = intent.getStringExtra(EXTRA_ACTION)?.let(PushAction::of) ?: return
        val tag = intent.getStringExtra(EXTRA_TAG).orEmpty()
        val data = intent.getBundleExtra(EXTRA_DATA).toStrings()
        // Non-null only when the action came from an inline reply stored under PUSH_REPLY_KEY.
        val typed = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(PUSH_REPLY_KEY)?.toString()

        // goAsync keeps the broadcast alive after onReceive returns so the background work can
        // finish.
        val pending = goAsync()
        scope.launch {
            try {
                val graph = (context.applicationContext as CyrorioApplication).graph
                val actions = graph.pushActions
                val performed = actions.perform(action, data, typed)
                // The reply is shown only for a performed typed action. If showReply returns
                // false, the outcome path below still runs.
                val posted = performed &&
                    typed != null &&
                    PushNotifier.showReply(context, data, tag, typed.trim())
                if (!posted) {
                    actions.outcome(action, performed)
                        ?.let { PushNotifier.showResult(context, data, tag, it) }
                        ?: PushNotifier.cancel(context, tag)
                }
            } finally {
                // Runs even when perform or posting throws, so the pending result is always
                // finished.
                pending.finish()
            }
        }
    }

    companion object {
        private const val EXTRA_ACTION = "push_action"
        private const val EXTRA_DATA = "push_data"
        private const val EXTRA_TAG = "push_tag"

        // Outlives a single receiver; the pending result from goAsync is finished by the coroutine.
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        fun intent(
            context: Context,
            action: PushAction,
            data: Map<String, String>,
            tag: String,
        ): Intent = Intent(context, PushActionReceiver::class.java).apply {
            putExtra(EXTRA_ACTION, action.id)
            putExtra(EXTRA_TAG, tag)
            putExtra(EXTRA_DATA, Bundle().apply {
                for ((key, value) in data) putString(key, value)
            })
        }

        /**
         * A null bundle yields an empty map. Values that are not strings are dropped.
         */
        private fun Bundle?.toStrings(): Map<String, String> = buildMap {
            this@toStrings?.run {
                keySet().forEach { key -> getString(key)?.let { put(key, it) } }
            }
        }
    }
}
