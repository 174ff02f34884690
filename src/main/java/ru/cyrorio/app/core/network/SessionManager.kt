package ru.cyrorio.app.core.network

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.cyrorio.app.core.storage.StoredTokens
import ru.cyrorio.app.core.storage.TokenStorage

/** Coordinates client sign-in and sign-out state. */
class SessionManager(
    private val storage: TokenStorage,
    private val onSignOut: suspend () -> Unit = {},
    private val onSignIn: () -> Unit = {},
) {
    private val state = MutableStateFlow<Session>(Session.Unknown)
    private val lock = Mutex()

    /** Bumped on every sign-in and sign-out; rotations stay within one epoch. */
    private var epoch = 0L

    /** Current authentication state. */
    val session: StateFlow<Session> = state.asStateFlow()

    /** Ban notice passed to the last sign-out; cleared by [banShown]. */
    private val ban = MutableStateFlow<BanNotice?>(null)
    val banned: StateFlow<BanNotice?> = ban.asStateFlow()

    /** Clears the pending ban notice once it is shown, so it does not persist. */
    fun banShown() {
        ban.value = null
    }

    /** Restores the session state from persisted tokens. */
    suspend fun restore() {
        onSignIn()
        state.value = if (storage.read() != null) Session.LoggedIn else Session.LoggedOut
    }

    /** Starts a new session and opens a new epoch. */
    suspend fun signIn(tokens: StoredTokens) {
        lock.withLock {
            onSignIn()
            storage.save(tokens)
            epoch++
            state.value = Session.LoggedIn
        }
    }

    /** Swaps tokens under the lock; false if the stored refresh token no longer matches [old]. */
    suspend fun rotate(old: StoredTokens, tokens: StoredTokens): Boolean = lock.withLock {
        val current = storage.read()
        // A concurrent rotation or sign-out has already changed the refresh token, so this caller
        // must not overwrite the newer tokens.
        if (current?.refresh != old.refresh) return@withLock false
        storage.save(tokens)
        state.value = Session.LoggedIn
        true
    }

    /**
     * Clears tokens. When [ifAccess] is set, only if the stored session still uses
     * that access token.
     */
    suspend fun signOut(ifAccess: String? = null, banned: BanNotice? = null) {
        lock.withLock {
            // A stale failure for an older access token must not end a session that has since been
            // rotated.
            if (ifAccess != null && storage.read()?.access != ifAccess) return@withLock
            // The ban notice is set before the session flips to LoggedOut.
            ban.value = banned
            storage.clear()
            // Epochs captured earlier by current() stop matching after this.
            epoch++
            onSignOut()
            state.value = Session.LoggedOut
        }
    }

    // Unlocked, so the result may be replaced by a concurrent rotation.
    internal suspend fun tokens(): StoredTokens? = storage.read()

    // Reads under the lock so the tokens and the epoch come from the same state.
    internal suspend fun current(): CurrentSession? = lock.withLock {
        storage.read()?.let { CurrentSession(it, epoch) }
    }
}
