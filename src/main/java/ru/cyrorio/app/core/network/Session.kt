package ru.cyrorio.app.core.network

/** Состояние сессии. */
sealed interface Session {
    /** Состояние сессии ещё не определено. */
    data object Unknown : Session

    /**
     * The states carry no data, and each is one shared instance.
     */
    data object LoggedIn : Session

    data object LoggedOut : Session
}
