/*
 * An invite link; renew passes its token to revokeLink.
 */
package ru.cyrorio.app.feature.organizer

import kotlin.time.Instant

data class InviteLink(
    val token: String,
    val url: String,
    val usedCount: Int,
    val createdAt: Instant,
)
