/*
 * Serializable payload of a support kind, a contact email and text; SupportKindSerializer encodes
 * the kind.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
public data class CreateSiteSupportThreadRequest(
    @Serializable(with = SupportKindSerializer::class)
    val kind: SupportKind,
    val email: String,
    val text: String,
)
