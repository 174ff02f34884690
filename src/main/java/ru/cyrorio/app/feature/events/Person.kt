/*
 * A plain serializable record of a person's name, optional avatar link and deleted flag.
 */
package ru.cyrorio.app.feature.events

import kotlinx.serialization.Serializable

@Serializable
data class Person(
    val name: String,
    val avatarUrl: String?,
    val deleted: Boolean,
)
