package ru.cyrorio.app.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EditEventRoute(@SerialName("") val id: String, val open: String? = null)
