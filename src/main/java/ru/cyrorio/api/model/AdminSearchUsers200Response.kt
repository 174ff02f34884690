/*
 * Wraps a JSON body whose items key holds a required list of AdminUser records.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class AdminSearchUsers200Response (

    @SerialName(value = "items")
    val items: kotlin.collections.List<AdminUser>

)
