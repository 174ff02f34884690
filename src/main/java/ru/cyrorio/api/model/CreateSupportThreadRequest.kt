/*
 * Serializable payload of a support kind and text, plus an optional app version and device.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An omitted appVersion or device decodes as null; appVersion uses the serial name app_version.
 */
@Serializable
public data class CreateSupportThreadRequest(
    @Serializable(with = SupportKindSerializer::class)
    val kind: SupportKind,
    val text: String,
    @SerialName("app_version") val appVersion: String? = null,
    val device: String? = null,
)
