package ru.cyrorio.app

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.location.LocationManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import java.net.URLConnection
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * The phone's side of the launcher's session that Robolectric leaves out: the system's permission
 * question (`allow`, `deny`), where the phone is (`location`), what the microphone hears (`mic`)
 * and the photos and videos of its media store (`gallery`), each as the user gives it.
 */
object Devices {
    private var answered: ShadowActivity.PermissionsRequest? = null

    private fun asked(activity: Activity) = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }

    /** The system's question while the app waits for its answer, as a window of its own: the permissions asked. */
    fun question(activity: Activity): List<String>? = asked(activity)?.let { request ->
        val app = activity.applicationInfo.loadLabel(activity.packageManager)
        listOf("Разрешить приложению «$app»: ${request.requestedPermissions.joinToString { it.substringAfterLast('.') }}?", "allow | deny")
    }

    /** Answers the question as the system dialog does: grants or denies all it asks and hands the result back to the app. */
    fun answer(activity: Activity, allow: Boolean): Boolean {
        val request = asked(activity) ?: return false
        answered = request
        val permissions = request.requestedPermissions
        shadowOf(activity.application).run { if (allow) grantPermissions(*permissions) else denyPermissions(*permissions) }
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val data = Intent().putExtra(NAMES, permissions).putExtra(RESULTS, IntArray(permissions.size) { result })
        shadowOf(activity).internalCallDispatchActivityResult(WHO, request.requestCode, Activity.RESULT_OK, data)
        return true
    }

    /** A location fix where the phone now is: its last known location, and an update to those who listen. */
    fun locate(activity: Activity, latitude: Double, longitude: Double) {
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(fix)
    }

    /** What the microphone records from now on: [file]'s bytes (none, nothing). */
    fun hear(file: File?) {
        if (file == null || file.isFile) Microphone.heard = file else println("no such file: $file")
    }

    /** The photos and videos of the media store become [files], the first named the newest. */
    fun gallery(activity: Activity, files: List<File>) {
        files.filterNot { it.isFile }.takeIf { it.isNotEmpty() }?.let { return println("no such file: $it") }
        val resolver = activity.contentResolver
        resolver.delete(FILES, null, null)
        val now = System.currentTimeMillis() / 1000
        files.map(File::getAbsoluteFile).forEachIndexed { i, file ->
            resolver.insert(FILES, ContentValues().apply {
                put(MediaStore.MediaColumns.DATA, file.path)
                put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(file.name))
                put(MediaStore.MediaColumns.DATE_ADDED, now - i)
            })
        }
    }

    private val FILES = MediaStore.Files.getContentUri("external")
    private const val WHO = "@android:requestPermissions:"
    private const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
    private const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
}

/** The microphone: a recording the app stops holds the bytes of the file `mic` named (Robolectric's recorder writes none). */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        heard?.let { File(outputPath).writeBytes(it.readBytes()) }
    }

    companion object {
        var heard: File? = null
    }
}

/**
 * The media store's files table (MediaStore's authority): the rows `gallery` put in and those the app
 * saves, each row's file served by its id. A video's duration, which the phone reads from the video,
 * stays empty.
 */
class MediaFiles : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    // Made on the main thread: when the first native SQLite call came on the app's worker thread, Robolectric's
    // native runtime aborted the process (JniConstants: Class not found).
    override fun onCreate() = true.also {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, relative_path TEXT, mime_type TEXT, " +
                "media_type INTEGER, duration INTEGER, date_added INTEGER, bucket_id TEXT, bucket_display_name TEXT)",
        )
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
        db.query("files", projection, selection, args, null, null, order)

    /**
     * A row, and what the phone fills in: a file the app saves gets a file of its own in the phone's
     * storage, in the folder it names (else Pictures or Movies); its type, the time and its album.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        val video = row.getAsString(MediaStore.MediaColumns.MIME_TYPE)?.startsWith("video/") == true
        val file = row.getAsString(MediaStore.MediaColumns.DATA)?.let(::File) ?: File(
            File(Environment.getExternalStorageDirectory(), row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                ?: if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES),
            row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME),
        ).also { it.parentFile.mkdirs() }
        row.put(MediaStore.MediaColumns.DATA, file.path)
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, if (video) MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO else MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        // An album is the folder, with the id MediaStore gives it.
        row.put(MediaStore.MediaColumns.BUCKET_ID, file.parent.lowercase().hashCode().toString())
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.parentFile.name)
        return ContentUris.withAppendedId(uri, db.insert("files", null, row))
    }

    // A row's uri (one that ends in its id) deletes that row alone, as the app's failed saves ask.
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
        if (uri.lastPathSegment?.toLongOrNull() != null) db.delete("files", "_id = ?", arrayOf(uri.lastPathSegment))
        else db.delete("files", selection, args)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun getType(uri: Uri): String? = column(uri, MediaStore.MediaColumns.MIME_TYPE)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(column(uri, MediaStore.MediaColumns.DATA) ?: throw FileNotFoundException("$uri")), ParcelFileDescriptor.parseMode(mode))

    private fun column(uri: Uri, name: String): String? =
        db.query("files", arrayOf(name), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }
}
