/*
 * Response DTO holding one integer, serialized under the field name open.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class CountOpenReports200Response(val open: Int)
