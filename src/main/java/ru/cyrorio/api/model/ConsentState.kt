package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/** DTO состояния согласия пользователя: текущая версия, принятая версия и время принятия. */
@Serializable
data class ConsentState(@SerialName(value = "current_version") val currentVersion: String, @SerialName(value = "accepted_version") val acceptedVersion: String?, @SerialName(value = "accepted_at") val acceptedAt: Instant?)
