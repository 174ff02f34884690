/*
 * Reads the device's images and videos from the MediaStore Files table to implement Gallery:
 * permission checks, a newest-first item list, album summaries and loading of image bytes or video
 * data. Both recent and albums build their SQL selection through albumFilter, so an album id (null
 * for everything, "videos", or a bucket id) selects the same rows in each. Permission prompts go
 * through the injected ask callback. Queries run on Dispatchers.IO and decoding runs on
 * Dispatchers.Default.
 */
package ru.cyrorio.app.core.media

import android.Manifest
import android.content.Context
import android.content.ContentUris
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AndroidGallery(
    private val context: Context,
    private val ask: (((Boolean) -> Unit) -> Unit),
) : Gallery {
    /**
     * Any one granted permission from READ_PERMISSIONS is enough, so partial user-selected access
     * also returns true; limited() tells that case apart.
     */
    override fun hasAccess(): Boolean =
        READ_PERMISSIONS.any {
            ContextCompat.checkSelfPermission(context, it) ==
                PackageManager.PERMISSION_GRANTED
        }

    override fun requestAccess(onResult: (Boolean) -> Unit) = ask(onResult)

    // Only the user-selected subset of media is readable (Android 14+ partial access).
    override fun limited(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) ==
            PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) !=
            PackageManager.PERMISSION_GRANTED

    /**
     * Reuses the same ask flow but drops the granted flag, so onDone runs whatever the user
     * decides.
     */
    override fun chooseMore(onDone: () -> Unit) = ask { onDone() }

    override suspend fun recent(limit: Int, albumId: String?): List<GalleryItem> =
        withContext(Dispatchers.IO) {
            val out = ArrayList<GalleryItem>()
            val (selection, args) = albumFilter(albumId)
            val cursor = context.contentResolver.query(
                FILES_URI,
                arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Files.FileColumns.DATE_ADDED,
                ),
                selection,
                args,
                "${MediaStore.Files.FileColumns.DATE_ADDED} DESC",
            )
            cursor?.use {
                // The query has no SQL limit; reading simply stops once limit items are collected,
                // so a limit of zero or less gives an empty list.
                while (it.moveToNext() && out.size < limit) {
                    val isVideo = it.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    out += GalleryItem(
                        id = it.getLong(0).toString(),
                        durationMs = if (isVideo) it.getInt(2) else null,
                        dateMillis = it.getLong(3) * 1000L,
                    )
                }
            }
            out
        }

    override suspend fun albums(): List<GalleryAlbum> = withContext(Dispatchers.IO) {
        // Because rows arrive newest first, the first id seen for a bucket becomes its cover,
        // which is its newest item.
        data class Agg(val name: String, var count: Int, var cover: String)
        val buckets = linkedMapOf<String, Agg>()
        var total = 0
        var totalCover: String? = null
        var videos = 0
        var videoCover: String? = null
        context.contentResolver.query(
            FILES_URI,
            arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            ),
            albumFilter(null).first, albumFilter(null).second,
            "${MediaStore.Files.FileColumns.DATE_ADDED} DESC",
        )?.use {
            while (it.moveToNext()) {
                val id = it.getLong(0).toString()
                total++
                if (totalCover == null) totalCover = id
                val isVideo = it.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                if (isVideo) {
                    videos++
                    if (videoCover == null) videoCover = id
                }
                // Rows with a null bucket id still count toward the total and video numbers but
                // belong to no custom album; a null bucket name becomes "".
                it.getString(2)?.let { b ->
                    val agg = buckets[b]
                    if (agg == null) buckets[b] = Agg(it.getString(3) ?: "", 1, id)
                    else agg.count++
                }
            }
        }
        // The order is fixed: "All" comes first, then "videos" only if at least one video exists,
        // then buckets in the order they were first seen. When there are no rows, "All" has count
        // 0 and a null cover.
        buildList {
            add(GalleryAlbum(null, GalleryAlbumKind.All, "", total, totalCover))
            if (videos > 0) {
                // The id "videos" is the same special value that albumFilter recognises.
                add(GalleryAlbum("videos", GalleryAlbumKind.Videos, "", videos, videoCover))
            }
            buckets.forEach { (id, a) ->
                add(GalleryAlbum(id, GalleryAlbumKind.Custom, a.name, a.count, a.cover))
            }
        }
    }

    /**
     * The album id is bound as a ? argument rather than written into the SQL. A bucket whose id is
     * literally "videos" would be read as the videos album.
     */
    private fun albumFilter(albumId: String?): Pair<String, Array<String>> = when {
        albumId == null -> "media_type IN (?, ?)" to arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
        )
        albumId == "videos" -> "media_type = ?" to arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
        )
        else -> "media_type IN (?, ?) AND ${MediaStore.Files.FileColumns.BUCKET_ID} = ?" to arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
            albumId,
        )
    }

    override suspend fun jpeg(id: String, maxSide: Int): ByteArray? =
        withContext(Dispatchers.Default) {
            // id.toLong() throws NumberFormatException for a non-numeric id.
            val uri = ContentUris.withAppendedId(FILES_URI, id.toLong())
            // A null MIME type becomes "", so that item is handled as an image rather than a
            // video.
            val type = context.contentResolver.getType(uri).orEmpty()
            if (type.startsWith("video/")) videoFrame(context, uri)
            else prepareJpeg(context.contentResolver, uri, maxSide)
        }

    override suspend fun video(id: String): PickedVideo? =
        pickedVideo(context, ContentUris.withAppendedId(FILES_URI, id.toLong()))
}
