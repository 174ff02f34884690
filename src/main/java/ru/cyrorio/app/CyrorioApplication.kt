/*
 * Builds the app's object graph lazily on first access to graph. It takes API and socket addresses
 * from system properties when set, and from build constants otherwise. It also wires keystore
 * token storage, an offline file cache, a file-based analytics opt-out, and theme and sticker
 * paths under app storage. onCreate installs the analytics sink before starting push, and reading
 * graph.push there builds the graph at launch. The analytics SDK is activated only the first time
 * tracking is enabled; later switches just toggle data sending.
 */
package ru.cyrorio.app

import android.app.Application
import android.os.Build
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import ru.cyrorio.app.core.analytics.AnalyticsSink
import ru.cyrorio.app.core.analytics.FileAnalyticsChoice
import ru.cyrorio.app.core.analytics.Track
import ru.cyrorio.app.core.storage.FileCacheStore
import ru.cyrorio.app.core.storage.KeystoreTokenStorage
import ru.cyrorio.app.push.AndroidPush

/** Корень сборки приложения на Android. */
class CyrorioApplication : Application() {

    val graph: AppGraph by lazy {
        val platform = "${Build.MANUFACTURER} ${Build.MODEL} · Android ${Build.VERSION.RELEASE}"
        AppGraph(
            config = AppConfig(
                // A setting (system property) points the addresses elsewhere, e.g. at the backend stand-in.
                apiBaseUrl = System.getProperty("cyrorio.api.base") ?: BuildConfig.API_BASE_URL,
                wsBaseUrl = System.getProperty("cyrorio.ws.base") ?: BuildConfig.WS_BASE_URL,
                appVersion = "1.0",
                device = platform,
            ),
            tokenStorage = KeystoreTokenStorage(this),
            cache = FileCacheStore(cacheDir.path + "/offline"),
            analyticsChoice = FileAnalyticsChoice(filesDir.path + "/analytics_off"),
            themePath = filesDir.path + "/theme",
            stickersPath = filesDir.path + "/sticker_recents",
        )
    }

    override fun onCreate() {
        super.onCreate()
        startAnalytics()
        AndroidPush.start(this, graph.push)
    }

    /** App Metrica. Пустой ключ — не стартуем вовсе. */
    private fun startAnalytics() {
        // With a blank key Track.sink stays null, so toggling Track.enabled and sending events
        // have no effect.
        if (BuildConfig.APPMETRICA_KEY.isBlank()) return
        Track.sink = object : AnalyticsSink {
            /** activate вызывается один раз, при первом включении; дальше — setDataSendingEnabled. */
            private var active = false

            override fun report(name: String, params: Map<String, String>) {
                AppMetrica.reportEvent(name, params)
            }

            // Disabling before the first activation makes no SDK call at all.
            override fun setEnabled(enabled: Boolean) {
                if (active) {
                    AppMetrica.setDataSendingEnabled(enabled)
                } else if (enabled) {
                    AppMetrica.activate(
                        this@CyrorioApplication,
                        AppMetricaConfig.newConfigBuilder(BuildConfig.APPMETRICA_KEY).build(),
                    )
                    AppMetrica.enableActivityAutoTracking(this@CyrorioApplication)
                    // Set only after activation, so a later enable does not activate the SDK a
                    // second time.
                    active = true
                }
            }
        }
    }
}
