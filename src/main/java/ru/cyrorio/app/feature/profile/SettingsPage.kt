/*
 * Lists the settings subpages that SettingsNavigation.onOpen receives to choose what to open.
 */
package ru.cyrorio.app.feature.profile

enum class SettingsPage { Notifications, Blocked, Support, Documents, Delete }
