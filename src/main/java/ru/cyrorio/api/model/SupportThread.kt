/*
 * Models one support thread in serialized form, mapping snake_case keys to properties and handing
 * kind, source and status to their own serializers.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Decoding fails if any field without a default is missing; messages, author, appVersion and
 * device default to null, so a payload may omit them.
 */
@Serializable
public data class SupportThread(
    val id: String,
    val number: Long,
    @SerialName("new_reply")
    val newReply: Boolean,
    @Serializable(with = SupportKindSerializer::class)
    val kind: SupportKind,
    @Serializable(with = SupportSourceSerializer::class)
    val source: SupportSource,
    @Serializable(with = SupportStatusSerializer::class)
    val status: SupportStatus,
    val preview: String,
    val screenshots: List<String>,
    @SerialName("created_at")
    val createdAt: Instant,
    @SerialName("updated_at")
    val updatedAt: Instant,
    val messages: List<SupportMessage>? = null,
    val author: SupportAuthor? = null,
    @SerialName("app_version")
    val appVersion: String? = null,
    val device: String? = null,
)
