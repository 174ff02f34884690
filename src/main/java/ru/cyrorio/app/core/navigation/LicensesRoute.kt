package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/** List of licenses. */
@Serializable
data object LicensesRoute
