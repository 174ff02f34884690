package ru.cyrorio.app

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.net.URLConnection
import java.time.Duration
import java.util.TimeZone
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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
        // The phone's time zone, set before the app starts (its clock and dates read the JVM's).
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"))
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

/**
 * The launcher's session: MainActivity on a Russian-speaking phone in Moscow's time zone that draws
 * and decodes images as Android does (the picked photos), and a command per line of standard input
 * until `quit`.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "ru-rRU", shadows = [Microphone::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppSession {
    @Test
    fun run() {
        var app = Screen.start()
        // What other apps show over this one for the intents it started (the share sheet, a browser).
        val outside = mutableListOf<List<String>>()
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
        Robolectric.setupContentProvider(MediaFiles::class.java, MediaStore.AUTHORITY)
        @Suppress("UNCHECKED_CAST")
        val input = System.getProperties()[Launcher.INPUT] as BlockingQueue<String>
        println(HELP)
        while (true) {
            Screen.settle()
            outside += started(app.get())
            print("> ")
            System.out.flush()
            // The phone's clock runs while the user reads and types, and the app with it.
            var next: String? = null
            while (next == null) {
                next = input.poll(100, TimeUnit.MILLISECONDS) ?: null.also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            }
            val line = next.takeIf { it != Launcher.END }?.trim() ?: return
            val command = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "")
            // `click #2 text` (and `hold #2 text`) takes the second match.
            val nth = rest.takeIf { it.startsWith("#") }?.substring(1)?.substringBefore(' ')?.toIntOrNull()
            val target = if (nth != null) rest.substringAfter(' ', "") else rest
            // The system's windows cover the app, as on a phone: the permission question, then what the app started outside itself.
            val question = Devices.question(app.get())
            if (command in REACHING && (question != null || outside.isNotEmpty())) {
                println("a system window covers the app: ${if (question != null) "allow | deny | back" else "back"} closes it")
                continue
            }
            val done = when (command) {
                // The system's permission question, while the app waits for it, stands over the app's windows.
                "screen" -> true.also {
                    (Screen.windowTexts() + outside + listOfNotNull(question))
                        .joinToString("  ---\n") { w -> w.joinToString("") { "  $it\n" } }.let(::print)
                }
                "click" -> Screen.click(target, (nth ?: 1) - 1)
                // `hold text 3` holds for 3 seconds, unless "text 3" is what is shown.
                "hold" -> Screen.hold(target, (nth ?: 1) - 1) || target.substringAfterLast(' ').toDoubleOrNull()
                    ?.let { Screen.hold(target.substringBeforeLast(' '), (nth ?: 1) - 1, it) } == true
                // `type @2 text` types into the second field on screen.
                "type" -> if (rest.startsWith("@")) {
                    Screen.type(rest.substringAfter(' ', ""), rest.substring(1).substringBefore(' ').toInt() - 1)
                } else {
                    Screen.type(rest)
                }
                "enter" -> Screen.enter()
                "scroll" -> Screen.scroll(down = rest != "up")
                // Back on the permission question dismisses it, which the app is told as a denial.
                "back" -> true.also { question?.let { Devices.answer(app.get(), false) } ?: outside.removeLastOrNull() ?: Screen.back() }
                "reopen" -> true.also { outside.clear(); app = reopen(app) }
                "open" -> open(app, rest)
                "pick" -> pick(app.get(), rest.split(' ').filter { it.isNotEmpty() })
                "allow", "deny" -> Devices.answer(app.get(), command == "allow")
                "location" -> true.also { _ ->
                    val at = rest.split(' ').mapNotNull(String::toDoubleOrNull)
                    if (at.size == 2) Devices.locate(app.get(), at[0], at[1]) else println(HELP)
                }
                "mic" -> true.also { Devices.hear(rest.takeIf { it.isNotEmpty() }?.let(::File)) }
                "gallery" -> true.also { Devices.gallery(app.get(), rest.split(' ').filter { it.isNotEmpty() }.map(::File)) }
                "quit" -> return
                else -> true.also { println(HELP) }
            }
            if (!done) println("nothing on screen (or not enabled) for: $line")
        }
    }

    /** A tapped link, as Android hands it to the app whose filters take it (MainActivity is singleTop). */
    private fun open(app: ActivityController<MainActivity>, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        if (app.get().packageManager.resolveActivity(intent, 0) == null) return false
        app.newIntent(intent)
        return true
    }

    /**
     * The user leaves the app (back on its first screen finishes MainActivity) and starts it again
     * from the home screen: a new MainActivity in the same process, its storage and the stand-in kept.
     */
    private fun reopen(app: ActivityController<MainActivity>): ActivityController<MainActivity> {
        app.get().finish()
        app.pause().stop().destroy()
        return Screen.start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
    }

    /**
     * The intents the app started outside itself, each as the app it goes to would show it: the
     * action, and what it carries (type, link, title, subject, text, stream); a chooser also shows
     * the intent it offers. The pickers are left to `pick`, the permission requests to the system.
     */
    private fun started(activity: Activity): List<List<String>> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList().reversed()
            .filter { it.action !in PICKERS + PackageManager.ACTION_REQUEST_PERMISSIONS }
            .filter { activity.packageManager.resolveActivity(it, 0)?.activityInfo?.packageName != activity.packageName }
            .map { intent ->
                listOfNotNull(intent, intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)).flatMap {
                    listOfNotNull(
                        listOfNotNull(it.action, it.type).joinToString(" "), it.dataString, it.getCharSequenceExtra(Intent.EXTRA_TITLE),
                        it.getStringExtra(Intent.EXTRA_SUBJECT), it.getCharSequenceExtra(Intent.EXTRA_TEXT),
                        it.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java),
                    ).flatMap { text -> text.toString().lines() }
                }
            }

    /** Answers the photo or file picker the app started, as the picker app would: with [files], none cancels. */
    private fun pick(activity: Activity, files: List<String>): Boolean {
        // A missing file is told before the picker is taken, so that it can be answered again.
        files.filterNot { File(it).isFile }.takeIf { it.isNotEmpty() }?.let { return true.also { _ -> println("no such file: $it") } }
        val shadow = shadowOf(activity)
        val picker = generateSequence { shadow.nextStartedActivityForResult }.lastOrNull { it.intent.action in PICKERS } ?: return false
        val uris = files.map { Uri.parse("content://${PickedFiles.AUTHORITY}${File(it).absolutePath}") }
        val data = uris.firstOrNull()?.let { first ->
            Intent().setData(first).apply { clipData = ClipData.newRawUri(null, first).also { c -> uris.drop(1).forEach { c.addItem(ClipData.Item(it)) } } }
        }
        shadow.callOnActivityResult(picker.requestCode, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        return true
    }

    private companion object {
        const val HELP = "commands: screen | click [#N] <text> | hold [#N] <text> [seconds] | type [@N] <text> | enter | " +
            "scroll [up] | back | reopen | open <url> | pick [<file>...] | allow | deny | location <lat> <lon> | " +
            "mic [<file>] | gallery [<file>...] | quit"
        val REACHING = setOf("click", "hold", "type", "enter", "scroll")
        val PICKERS = setOf(MediaStore.ACTION_PICK_IMAGES, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK)
    }
}

/** The picker app's side: the files picked, served by path as a document provider serves them (name, size, type, content). */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
        File(uri.path!!).let { file ->
            val row = mapOf(OpenableColumns.DISPLAY_NAME to file.name, OpenableColumns.SIZE to file.length())
            val columns = projection ?: row.keys.toTypedArray()
            MatrixCursor(columns).apply { addRow(columns.map { row[it] }) }
        }

    override fun getType(uri: Uri): String? = URLConnection.guessContentTypeFromName(uri.path)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    companion object {
        const val AUTHORITY = "picker.files"
    }
}
