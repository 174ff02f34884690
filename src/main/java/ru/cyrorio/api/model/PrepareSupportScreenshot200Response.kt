/*
 * Carries the JSON reply for preparing a screenshot upload, mapping snake_case keys to an object
 * key, upload URL, upload headers and an expiry value; every field is required.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class PrepareSupportScreenshot200Response (

    @SerialName(value = "object_key")
    val objectKey: kotlin.String,

    @SerialName(value = "upload_url")
    val uploadUrl: kotlin.String,

    @SerialName(value = "upload_headers")
    val uploadHeaders: kotlin.collections.Map<kotlin.String, kotlin.String>,

    @SerialName(value = "expires_in")
    val expiresIn: kotlin.Long
)
