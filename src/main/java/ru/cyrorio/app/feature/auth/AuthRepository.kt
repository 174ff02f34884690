package ru.cyrorio.app.feature.auth

import kotlin.time.Duration.Companion.seconds

/**
 * Five-second limit, named for revoking the session on logout.
 */
private val LOGOUT_REVOKE_TIMEOUT = 5.seconds
