package ru.cyrorio.app

import kotlin.test.Test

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
}
