package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/** Full text of one license. */
@Serializable
data class LicenseTextRoute(val license: String)
