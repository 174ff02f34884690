package ru.cyrorio.app.core.designsystem

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Управляет цветом системных иконок в статус-баре.
 * Переключаем `isAppearanceLightStatusBars` явно
 * через [WindowInsetsControllerCompat] (светлые иконки при [light] = true)
 * и автоматически возвращаем исходное значение при уходе экрана (или смене [light]).
 */
@Composable
fun StatusBarIcons(light: Boolean) {
    val view = LocalView.current
    // A change of light first disposes, restoring the saved value, then reapplies.
    DisposableEffect(view, light) {
        val controller: WindowInsetsControllerCompat? =
            activity(view.context)?.window?.let { WindowCompat.getInsetsController(it, view) }
        // Запоминаем предыдущее значение, чтобы восстановить его при dispose.
        val previous = controller?.isAppearanceLightStatusBars
        // True here means dark icons, so light icons need the inverse.
        controller?.isAppearanceLightStatusBars = !light
        onDispose {
            if (previous != null && controller != null) {
                controller.isAppearanceLightStatusBars = previous
            }
        }
    }
}

private fun activity(context: Context): Activity? {
    var c = context
    // The view's context may wrap the Activity; unwrap it, or return null, leaving the bar
    // untouched.
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    return null
}

/**
 * Вид системных элементов под тему приложения. На Android выбранный [mode] уже сведён к [dark]:
 * по нему выбираются значки строки состояния.
 */
@Composable
fun PlatformAppearance(mode: ThemeMode, dark: Boolean) {
    StatusBarIcons(light = dark)
}
