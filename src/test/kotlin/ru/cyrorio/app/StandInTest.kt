package ru.cyrorio.app

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith

/**
 * A test of the app as Android starts it, with the Application's graph pointed at the backend
 * stand-in [app] (started fresh for the test class, before Robolectric creates the Application).
 */
@RunWith(AppRunner::class)
abstract class StandInTest {
    companion object {
        lateinit var app: TestApp
            private set

        @BeforeClass @JvmStatic
        fun startBackend() {
            app = TestApp().forApplication()
        }

        @AfterClass @JvmStatic
        fun stopBackend() = app.close()
    }
}
