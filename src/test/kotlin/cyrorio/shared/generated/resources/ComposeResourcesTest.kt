/*
 * Checks the generated Compose resource accessors against the files shipped in the app's assets,
 * under Robolectric with the Russian locale. The first test gathers every plural, string and array
 * accessor, reads the shared strings file and checks that each accessor's offset and size frame a
 * record that starts with its own type and key. It also opens each drawable and font path. The
 * second test resolves formatted and plural strings through the library to confirm the Russian
 * forms.
 */
package cyrorio.shared.generated.resources

import android.app.Application
import android.content.ContentProvider
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.Resource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getPluralString
import org.jetbrains.compose.resources.getString
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The shipped Compose resources, read as the app reads them: from the package's assets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "ru")
class ComposeResourcesTest {
    /**
     * The assets of the Robolectric application, the same source the library reads at run time.
     */
    private val assets = RuntimeEnvironment.getApplication().assets

    @Test
    fun everyAccessorFramesItsOwnRecordAndEveryFileShips() {
        // The generated collector functions each fill the given map, so calling all of them
        // gathers every accessor of each kind.
        val plurals = mutableMapOf<String, PluralStringResource>().apply { _collectCommonMainPlurals0Resources(this) }
        val strings = mutableMapOf<String, StringResource>().apply {
            _collectCommonMainString0Resources(this); _collectCommonMainString1Resources(this)
            _collectCommonMainString2Resources(this); _collectCommonMainString3Resources(this)
            _collectCommonMainString4Resources(this); _collectCommonMainString5Resources(this)
            _collectCommonMainString6Resources(this); _collectCommonMainString7Resources(this)
            _collectCommonMainString8Resources(this); _collectCommonMainString9Resources(this)
            _collectCommonMainString10Resources(this); _collectCommonMainString11Resources(this)
            _collectCommonMainString12Resources(this); _collectCommonMainString13Resources(this)
            _collectCommonMainString14Resources(this)
        }
        val arrays = mutableMapOf<String, StringArrayResource>().apply { _collectCommonMainArray0Resources(this) }
        val drawables = mutableMapOf<String, DrawableResource>().apply { _collectCommonMainDrawable0Resources(this) }
        val fonts = mutableMapOf<String, FontResource>().apply { _collectCommonMainFont0Resources(this) }

        // The whole strings file is loaded into memory once and every record is sliced out of it.
        val cvr = assets.open(PREFIX + "values/strings.commonMain.cvr").use { it.readBytes() }
        // Each accessor is tagged with the type name that its record must start with.
        val framed = (plurals.map { Triple("plurals", it.key, it.value) } +
            strings.map { Triple("string", it.key, it.value) } +
            arrays.map { Triple("string-array", it.key, it.value) })
        // The three kinds together must number exactly 1554 accessors, so adding or dropping any
        // of them changes this count.
        assertEquals(1554, framed.size)
        for ((type, key, resource) in framed) {
            // Only the offset and size are used here; the path is the shared strings file read
            // above.
            val (_, offset, size) = resource.item()
            val record = cvr.copyOfRange(offset.toInt(), (offset + size).toInt()).decodeToString()
            // The prefix length covers the type, the key and the two separators. For example, type
            // "string" with key "a" checks the first 6 + 1 + 2 = 9 characters, "string|a|".
            assertEquals("$type|$key|", record.substring(0, type.length + key.length + 2), "record at $offset")
            // The byte right after the record must be a newline, so the size ends exactly at the
            // record's end. A record at the very end of the file would make this index throw.
            assertEquals('\n'.code.toByte(), cvr[(offset + size).toInt()], "end of $key")
        }
        for (resource in drawables.values + fonts.values) {
            val (path, offset, size) = resource.item()
            // Drawables and fonts carry no offset or size, both -1, because they are whole files.
            assertEquals(-1L to -1L, offset to size)
            // Opening fails if the path is not shipped; the stream is closed without being read.
            assets.open(path).close()
        }
    }

    /**
     * runBlocking lets the test call the library's suspend getters directly.
     */
    @Test
    fun formattedStringsAndRussianPluralsResolveThroughTheLibrary() = runBlocking {
        // The library's context comes from its manifest provider, which Android creates at start.
        Robolectric.setupContentProvider(
            Class.forName("org.jetbrains.compose.resources.AndroidContextProvider").asSubclass(ContentProvider::class.java),
        )
        // The format argument is put into the string as given.
        assertEquals("Получить код через 0:42", getString(Res.string.phone_submit_in, "0:42"))
        // The counts 1, 3 and 5 select the three Russian plural forms. The count is passed twice:
        // once to pick the form, once as the number in the text.
        assertEquals("Неверный код. Осталась 1 попытка", getPluralString(Res.plurals.code_invalid_attempts, 1, 1))
        assertEquals("Неверный код. Осталось 3 попытки", getPluralString(Res.plurals.code_invalid_attempts, 3, 3))
        assertEquals("Неверный код. Осталось 5 попыток", getPluralString(Res.plurals.code_invalid_attempts, 5, 5))
    }

    /** The one item of a resource: its path, offset and size (the library keeps them internal). */
    private fun Resource.item(): Triple<String, Long, Long> {
        // The library's internal getters are reached through their module-suffixed JVM names.
        // single() requires each resource to have exactly one item.
        val item = (javaClass.getMethod("getItems\$library_release").invoke(this) as Set<*>).single()!!
        fun get(name: String) = item.javaClass.getMethod("get$name\$library_release").invoke(item)
        return Triple(get("Path") as String, get("Offset") as Long, get("Size") as Long)
    }

    private companion object {
        /**
         * Shared root of every resource path inside the assets.
         */
        const val PREFIX = "composeResources/cyrorio.shared.generated.resources/"
    }
}
