package ru.cyrorio.app.core.navigation

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController

/**
 * Навигируем только если текущий экран ещё RESUMED, иначе переход
 * пропускается.
 */
fun NavController.go(route: Any) {
    // A null back stack entry or any state other than RESUMED drops the route silently, so calls
    // made mid-transition do not navigate.
    if (currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) navigate(route)
}
