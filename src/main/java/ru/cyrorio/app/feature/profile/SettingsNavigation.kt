/*
 * Groups the settings screen's callbacks for going back, opening pages and logging out.
 */
package ru.cyrorio.app.feature.profile

class SettingsNavigation(
    val onBack: () -> Unit,
    val onOpen: (SettingsPage) -> Unit,
    val onLogout: () -> Unit,
    val onLogoutEverywhere: () -> Unit,
)
