/*
 * On Android 13 and later, collects PushMoment.asks and requests POST_NOTIFICATIONS whenever an
 * emission finds it not yet granted; older versions return at once.
 */
package ru.cyrorio.app.core.push

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.drop

@Composable
fun AskForPush() {
    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so below that no
    // launcher or collector is set up.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    val context = LocalContext.current
    // Empty result callback: whether the user grants or denies is not acted on here.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // drop(1) — первое значение пропускаем, разрешение спрашиваем только на следующих.
    LaunchedEffect(Unit) {
        PushMoment.asks.drop(1).collect {
            // Checked on each emission, so a user who granted it meanwhile is not prompted again.
            val granted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
            if (!granted) launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
