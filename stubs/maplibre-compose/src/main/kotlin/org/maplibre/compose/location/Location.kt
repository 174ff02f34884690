// Stand-in for maplibre-compose's location module (org.maplibre.compose.location), which the Maven
// registry does not serve: only the members the app calls, over Android's own permission check,
// LocationManager and settings screen (README, "Stand-ins").
package org.maplibre.compose.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.maplibre.spatialk.geojson.Position

/** Whether the app may read the location; [NotGranted.canRequest] is false once the user has refused. */
sealed interface LocationPermission {
    data object Granted : LocationPermission

    data class NotGranted(val canRequest: Boolean) : LocationPermission
}

/** One location fix. */
data class Location(val position: Position)

/** The device's location source: its [permission], and the system prompt for it. */
class LocationProvider internal constructor(internal val context: Context) {
    private val state = MutableStateFlow(check(canRequest = true))
    val permission: StateFlow<LocationPermission> = state
    internal var request: () -> Unit = {}

    /** Shows the system prompt for the location permission. */
    fun requestPermission() = request()

    internal fun answered(granted: Boolean) {
        state.value = if (granted) LocationPermission.Granted else check(canRequest = false)
    }

    private fun check(canRequest: Boolean): LocationPermission =
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) LocationPermission.Granted else LocationPermission.NotGranted(canRequest)
}

@Composable
fun rememberDefaultLocationProvider(): LocationProvider {
    val context = LocalContext.current
    val provider = remember(context) { LocationProvider(context) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), provider::answered)
    provider.request = { launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION) }
    return provider
}

/** The last known location ([lastLocation]), kept current while the permission is granted. */
class LocationState internal constructor() {
    var lastLocation: Location? by mutableStateOf(null)
        internal set
}

@SuppressLint("MissingPermission")
@Composable
fun rememberLocationState(provider: LocationProvider): LocationState {
    val state = remember(provider) { LocationState() }
    val permission by provider.permission.collectAsState()
    DisposableEffect(provider, permission) {
        val manager = provider.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val listener = LocationListener { state.lastLocation = Location(Position(longitude = it.longitude, latitude = it.latitude)) }
        if (permission is LocationPermission.Granted) {
            runCatching {
                manager.getProviders(true).firstNotNullOfOrNull(manager::getLastKnownLocation)?.let(listener::onLocationChanged)
                manager.getProviders(true).forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
            }
        }
        onDispose { manager.removeUpdates(listener) }
    }
    return state
}

/** Opens the system settings screens. */
class SystemSettingsLauncher internal constructor(private val context: Context) {
    /** The app's own page in the system settings (permissions). */
    fun openApplicationSettings() {
        val uri = Uri.fromParts("package", context.packageName, null)
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

@Composable
fun rememberSystemSettingsLauncher(): SystemSettingsLauncher {
    val context = LocalContext.current
    return remember(context) { SystemSettingsLauncher(context) }
}
