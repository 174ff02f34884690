/*
 * Checks SessionManager over MemoryTokens, with callbacks that log "in" and "out". restore sets
 * LoggedIn or LoggedOut from whatever is stored, while signOut and rotate act only when the tokens
 * the caller names match the stored ones, so a stale caller cannot end or replace the current
 * session.
 */
package ru.cyrorio.app.core.network

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlinx.coroutines.runBlocking
import ru.cyrorio.app.core.storage.StoredTokens

/** Restoring a session at start and ending it. */
class SessionManagerTest {
    private val storage = MemoryTokens(StoredTokens("a1", "r1"))
    private val calls = mutableListOf<String>()
    private val session = SessionManager(storage, onSignOut = { calls += "out" }, onSignIn = { calls += "in" })

    @Test
    fun restoreFollowsTheStoredTokens() = runBlocking {
        session.restore()
        assertEquals(Session.LoggedIn, session.session.value)

        storage.tokens = null
        session.restore()
        assertEquals(Session.LoggedOut, session.session.value)
        // onSignIn fired on both restores, including the one that found no tokens; onSignOut did
        // not fire.
        assertEquals(listOf("in", "in"), calls)
    }

    @Test
    fun signOutEndsOnlyTheSessionItNames() = runBlocking {
        session.restore()
        // The named access token does not match a1, so nothing is cleared.
        session.signOut(ifAccess = "stale")
        assertEquals(StoredTokens("a1", "r1"), storage.tokens)
        // rotate refuses, returning false, when old is not the stored pair.
        assertFalse(session.rotate(old = StoredTokens("a0", "r0"), tokens = StoredTokens("a9", "r9")))

        val ban = BanNotice(null)
        // A matching access token clears storage, sets LoggedOut, publishes the ban and fires
        // onSignOut once.
        session.signOut(ifAccess = "a1", banned = ban)
        assertEquals(null, storage.tokens)
        assertEquals(Session.LoggedOut, session.session.value)
        assertEquals(ban, session.banned.value)
        assertEquals(listOf("in", "out"), calls)
    }
}
