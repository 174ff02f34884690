/*
 * Serializable pair of integer counts, bugs and ideas.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AdminCountSupportThreads200Response(
    val bugs: Int,
    val ideas: Int,
)
