/*
 * Request body carrying only the text of a new support message.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

 @Serializable
 data class SupportMessageRequest (

    @SerialName(value = "text") val text: kotlin.String

 )
