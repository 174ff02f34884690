package ru.cyrorio.app

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import ru.cyrorio.backend.startBackend

/**
 * Runs the app on this machine: the backend stand-in in this process (port CYRORIO_BACKEND_PORT,
 * else a free one), then [AppSession], MainActivity under Robolectric as Android starts it, driven
 * by commands on standard input. `mvn -Plaunch test-compile` (README) runs it.
 */
object Launcher {
    /** Where the sandboxed session finds the lines of standard input. */
    const val INPUT = "cyrorio.launcher.input"
    const val END = "\u0000"

    @JvmStatic
    fun main(args: Array<String>) {
        val backend = startBackend(System.getenv("CYRORIO_BACKEND_PORT")?.toInt() ?: 0)
        System.setProperty("cyrorio.api.base", backend.baseUrl)
        System.setProperty("cyrorio.ws.base", backend.wsBaseUrl)
        // Standard input is read here, outside Robolectric's sandbox, and
        // handed over line by line; END marks its end.
        val lines = LinkedBlockingQueue<String>()
        System.getProperties()[INPUT] = lines
        thread(isDaemon = true) {
            System.`in`.bufferedReader().forEachLine { lines.put(it) }
            lines.put(END)
        }
        val result = JUnitCore().run(AppSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        backend.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** The launcher's session: MainActivity, and a command per line of standard input until `quit`. */
@RunWith(AppRunner::class)
class AppSession {
    @Test
    fun run() {
        val activity = Screen.start().get()
        @Suppress("UNCHECKED_CAST")
        val input = System.getProperties()[Launcher.INPUT] as BlockingQueue<String>
        println(HELP)
        while (true) {
            Screen.settle()
            print("> ")
            System.out.flush()
            val line = input.take().takeIf { it != Launcher.END }?.trim() ?: return
            val command = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "")
            val done = when (command) {
                "screen" -> true.also { Screen.texts().forEach { println("  $it") } }
                "click" -> Screen.click(rest)
                // `type @2 text` types into the second field on screen.
                "type" -> if (rest.startsWith("@")) {
                    Screen.type(rest.substringAfter(' ', ""), rest.substring(1).substringBefore(' ').toInt() - 1)
                } else {
                    Screen.type(rest)
                }
                "back" -> true.also { activity.onBackPressedDispatcher.onBackPressed() }
                "quit" -> return
                else -> true.also { println(HELP) }
            }
            if (!done) println("nothing on screen for: $line")
        }
    }

    private companion object {
        const val HELP = "commands: screen | click <text> | type [@N] <text> | back | quit"
    }
}
