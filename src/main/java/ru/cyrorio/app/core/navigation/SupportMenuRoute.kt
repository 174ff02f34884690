package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/** Маршрут меню поддержки. */
@Serializable
data object SupportMenuRoute
