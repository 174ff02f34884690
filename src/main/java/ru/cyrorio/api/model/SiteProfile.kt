/*
 * Serializable site profile whose snake_case JSON keys map to name, username and a nullable
 * avatarUrl that has no default value.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SiteProfile (

    @SerialName(value = "name")
    val name: kotlin.String,

    @SerialName(value = "username")
    val username: kotlin.String,

    @SerialName(value = "avatar_url")
    val avatarUrl: kotlin.String?

)
