package ru.cyrorio.app

import kotlin.test.Test
import kotlinx.coroutines.runBlocking

/**
 * The program's start: Android creates CyrorioApplication (its graph pointed at the backend
 * stand-in) and MainActivity from the manifest.
 */
class StartTest : StandInTest() {
    @Test
    fun signedOutStartShowsWelcome() {
        Screen.start()
        Screen.awaitText("Войти по номеру")
    }

    @Test
    fun signedInStartShowsHome() {
        app.storedSession("+79990000001", "anna")
        Screen.start()
        Screen.awaitText("Новая встреча")
    }

    @Test
    fun consentAcceptedByAnOlderVersionAsksForTheUpdate() {
        val id = runBlocking { app.storedSession("+79990000002", "boris").me.id() }
        app.post("/v1/admin/users/$id/consent", """{"version":"2025-01-01"}""")
        Screen.start()
        Screen.awaitText("Мы обновили условия и политику")
    }
}
