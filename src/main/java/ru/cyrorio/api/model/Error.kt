/*
 * Serializable wrapper whose JSON object holds one error field of type ErrorError.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
public data class Error(
    val error: ErrorError,
)
