/*
 * Single activity hosting the Compose UI built from the application's graph. Links from push data
 * or intent data go to graph.deepLinks on first creation and on each new intent. Every resume
 * refreshes the next-event widget from the first page of upcoming events.
 */
package ru.cyrorio.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import kotlin.time.Clock
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.widget.nearestForWidget
import ru.cyrorio.app.core.widget.widgetJsonOf
import ru.cyrorio.app.feature.events.EventsTab
import ru.cyrorio.app.push.pushData
import ru.cyrorio.app.widget.NextEventWidget

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, as the splash screen library
        // requires.
        installSplashScreen()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val graph = (application as CyrorioApplication).graph
        // Ссылку из стартового Intent открываем только при первом создании, не при восстановлении.
        if (savedInstanceState == null) openLink(intent)
        setContent { App(graph) }
    }

    override fun onResume() {
        super.onResume()
        val graph = (application as CyrorioApplication).graph
        // Обновляем виджет ближайшего события по свежему списку предстоящих.
        lifecycleScope.launch {
            // Any non-success result ends the coroutine quietly and leaves the widget's saved data
            // unchanged.
            val page = (graph.events.list(EventsTab.Upcoming, null) as? ApiResult.Success)?.value ?: return@launch
            NextEventWidget.save(this@MainActivity, widgetJsonOf(nearestForWidget(page.items, Clock.System.now())))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openLink(intent)
    }

    /** Открывает данные push-уведомления и ссылку, пришедшие в Intent. */
    private fun openLink(intent: Intent?) {
        val graph = (application as CyrorioApplication).graph
        // Push data is handled before the data URI, so an intent carrying both gets both opened in
        // that order.
        intent?.pushData()?.let { graph.deepLinks.openPush(it) }
        intent?.dataString?.let { graph.deepLinks.open(it) }
    }
}
