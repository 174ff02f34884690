package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The person met most often this year, with how many meetings were together. */
@Serializable
data class TopPerson(
    val username: String?,
    val name: String,
    @SerialName("avatar_url") val avatarUrl: String?,
    val together: Int,
)
