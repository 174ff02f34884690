package ru.cyrorio.app.feature.chat

import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.files.SystemTemporaryDirectory
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.FileUploader

/**
 * The session's file store for chat media, keyed by the server's attachment id.
 *
 * - Bytes are downloaded straight to disk ([fetch]).
 * - Files live under a fixed root, so [clearAll] can wipe them from one path.
 * - An in-flight download is an explicit coroutine `Job` ([jobs]); cancelling stops the transfer and
 *   the partial file is removed, and a fetch for an id that is already being fetched is ignored.
 *
 * Not durable across sessions: the root is the temp dir (may be flushed), so a missing file means
 * "download again", never an error.
 */
class ChatMediaFiles(
    private val uploader: FileUploader,
    private val scope: CoroutineScope,
    private val root: Path = defaultRoot,
    private val io: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Only ever increases, so each download gets its own part-file suffix. The first fetch of the
     * session gets 1.
     */
    private var attempts = 0L
    private val states = mutableMapOf<String, MediaState>()
    private val jobs = mutableMapOf<String, Job>()

    /** The state for one attachment, created on first use and seeded from what is already on disk. */
    fun state(attachment: Attachment): MediaState = states.getOrPut(attachment.id) {
        val state = MediaState()
        val target = target(attachment)
        // A file that landed earlier under the same root counts as ready at once, so it is not
        // downloaded again.
        if (SystemFileSystem.exists(target)) state.path = target.toString()
        state
    }

    /**
     * Make sure the bytes for [attachment] are on disk. Calls [onReady] at once when they are already
     * present, and does nothing when a fetch for this id is already in flight or there is no url.
     *
     * [attachment]'s own `url` is used for the download.
     */
    fun fetch(attachment: Attachment, onReady: (String) -> Unit = {}) {
        val url = attachment.url
        val state = state(attachment)
        // A remembered path whose file has since vanished, for example after a temp flush, is
        // dropped so the code below downloads it again.
        val cached = state.path?.takeIf { SystemFileSystem.exists(Path(it)) }
        if (cached == null) state.path = null
        if (cached != null) {
            onReady(cached)
            return
        }
        // The loading flag deduplicates fetches. A second call while one runs returns before
        // progress or failure are reset.
        if (url == null || state.loading) return
        state.loading = true
        state.failed = false
        state.progress = 0f
        // For attempt 3 the part file is "<target>.3.part", next to the target.
        val attempt = ++attempts
        // The job is registered under the id so cancel and the ownership check in download's
        // finally can find it.
        jobs[attachment.id] = scope.launch { download(attachment, url, state, attempt, onReady) }
    }

    private suspend fun download(
        attachment: Attachment,
        url: String,
        state: MediaState,
        attempt: Long,
        onReady: (String) -> Unit,
    ) {
        val target = target(attachment)
        // The part file is per-attempt so two attempts never write to the same file.
        val part = Path("$target.$attempt.part")
        var landed = false
        var failed = false
        try {
            withContext(io) {
                // The part file sits in the per-id directory beside the target, so that directory
                // must exist before the transfer.
                target.parent?.let { SystemFileSystem.createDirectories(it) }
                when (uploader.downloadTo(url, part) { state.progress = it }) {
                    is ApiResult.Success -> {
                        // The target appears only as a complete file, and state and fetch treat an
                        // existing target as ready.
                        SystemFileSystem.atomicMove(part, target)
                        landed = true
                    }
                    else -> failed = true
                }
            }
        } catch (e: IOException) {
            // Only I/O errors become a failure. Cancellation is not caught: it propagates after
            // the finally removes the part file.
            failed = true
        } finally {
            // The part file is never left behind, landed or not.
            removeQuietly(part)
            // Only the current fetch may report its outcome. A superseded one (cancelled, or
            // forgotten and re-fetched) must not clear the loading flag the new fetch owns.
            if (jobs[attachment.id] == coroutineContext[Job]) {
                jobs.remove(attachment.id)
                state.loading = false
                state.failed = failed
            }
        }
        // Reached only when nothing propagated, so a cancelled download never reports a path.
        if (landed) {
            state.path = target.toString()
            onReady(target.toString())
        }
    }

    private fun removeQuietly(path: Path) {
        try {
            SystemFileSystem.delete(path, mustExist = false)
        } catch (_: IOException) {
            // Best effort.
        }
    }

    /** Forget the attachment: cancel any in-flight download and delete what landed. */
    fun forget(attachment: Attachment) {
        cancel(attachment)
        // This removes only the landed file. A running download's part file is removed by that
        // download's own finally.
        removeQuietly(target(attachment))
        state(attachment).apply {
            path = null
            failed = false
        }
    }

    /**
     * The tap-to-cancel/retry gesture of a media bubble, owned here so every kind behaves alike.
     * While a download runs, the tap **cancels** it; otherwise it fetches ([onReady] runs when the
     * file lands).
     */
    fun tap(attachment: Attachment, onReady: (String) -> Unit) {
        if (state(attachment).loading) cancel(attachment) else fetch(attachment, onReady)
    }

    /** Cancel the in-flight download for [attachment]; its partial file is dropped as it stops. */
    fun cancel(attachment: Attachment) {
        // Removing the job before cancelling it means the stopped coroutine no longer sees itself
        // as current. It then leaves loading and failed to this method and to any new fetch.
        jobs.remove(attachment.id)?.cancel()
        state(attachment).loading = false
    }

    /**
     * Layout is root/<segment(id)>/<fileName>. For example, id "a/b" with no recorded name, kind
     * Video, gives root/a_b/video.mp4.
     */
    private fun target(attachment: Attachment): Path = Path(Path(root, segment(attachment.id)), fileName(attachment))

    /** The attachment id as a single directory name directly under [root]. */
    private fun segment(id: String): String = id
        .replace('/', '_')
        .replace('\\', '_')
        .let { if (it == "." || it == "..") it.replace('.', '_') else it }

    companion object {
        /** Default root: a fixed directory under the system temp dir. */
        private val defaultRoot: Path = Path(SystemTemporaryDirectory, "chat-media")

        /** Remove the whole media root, so no voice notes, videos or downloaded files are left behind. */
        fun clearAll(root: Path = defaultRoot) {
            try {
                deleteTree(root)
                // The `shared` directory under the temp dir is cleared with the rest.
                deleteTree(Path(SystemTemporaryDirectory, "shared"))
            } catch (_: IOException) {
                // Best effort: a failed cleanup must not break the caller.
            }
        }

        private fun deleteTree(path: Path) {
            // A missing path returns early, so clearing an absent root is not an error.
            val metadata = SystemFileSystem.metadataOrNull(path) ?: return
            if (metadata.isDirectory) {
                // Children go first, because a directory is deleted only after its entries are
                // gone.
                SystemFileSystem.list(path).forEach { deleteTree(it) }
            }
            SystemFileSystem.delete(path, mustExist = false)
        }
    }
}
