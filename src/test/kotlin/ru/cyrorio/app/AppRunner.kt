package ru.cyrorio.app

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the app's host: like Android, it creates the manifest's content providers
 * (the Compose resources' context, Firebase's init) before the Application's onCreate, and the
 * device's AndroidKeyStore is there for the app's token storage ([DeviceKeyStore]); what a test
 * left on screen is closed after it.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        DeviceKeyStore.install()
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /** Closes what the test left on screen ([Screen.close]), while its Android is still there. */
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        val screen = bootstrappedMethod.declaringClass.classLoader.loadClass(Screen::class.java.name)
        screen.getMethod("close").invoke(screen.getField("INSTANCE").get(null))
        super.afterTest(method, bootstrappedMethod)
    }
}
