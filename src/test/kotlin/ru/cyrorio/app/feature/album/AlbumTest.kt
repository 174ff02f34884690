/*
 * Checks the event album at two levels: on screen, the photo viewer's remove button with its
 * confirmation; against a TestApp backend, AlbumViewModel adding, downloading and removing a
 * photo, then reloading when a chat photo arrives and paging past the first page. The view model
 * reads through the graph's album repository, and the tests poll its state on the main thread with
 * awaitMain until the expected list appears.
 */
package ru.cyrorio.app.feature.album

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.album_remove
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.junit.runner.RunWith
import ru.cyrorio.app.Screen
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.feature.meetup
import ru.cyrorio.app.feature.newEvent
import ru.cyrorio.app.feature.value
import ru.cyrorio.app.core.network.map
import ru.cyrorio.app.feature.chat.AttachmentKind
import ru.cyrorio.app.feature.chat.ChatOutbox
import ru.cyrorio.app.feature.chat.Message
import ru.cyrorio.app.feature.chat.PhotoUpload
import kotlin.time.Clock

/** The event's shared album as the event screen builds it (MainRoutes: AlbumViewModel(id, graph.album, graph.me)). */
@RunWith(AppRunner::class)
class AlbumTest {
    /**
     * The fixed content of every photo here; downloads are compared to it byte for byte.
     */
    private val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3, 0xFF.toByte(), 0xD9.toByte())

    @Test
    fun viewerRemovesThePhotoOnceConfirmed() {
        val photo = AlbumPhoto("p1", null, null, video = false, authorId = "u1", fromChat = false, createdAt = Clock.System.now())
        var removed: AlbumPhoto? = null
        // The lambda assigning removed is the callback under test; the other callbacks do nothing.
        Screen.show { CyrorioTheme { AlbumViewer(listOf(photo), 0, emptyMap(), { true }, { jpeg }, { removed = it }, {}, {}) } }
        // The same string the button and the confirmation show, so both clicks find their target
        // by text.
        val remove = runBlocking { getString(Res.string.album_remove) }
        // The viewer's button, then the same words on the confirmation over it.
        Screen.await { Screen.click(remove) }
        Screen.await { remove in Screen.texts() }
        Screen.click(remove)
        // Only the confirmed click reaches the callback, with the photo the viewer showed.
        assertEquals(photo, removed)
    }

    @Test
    fun addViewAndRemoveAPhoto() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val id = anna.newEvent()
        val vm = AlbumViewModel(id, anna.album, anna.me)
        // Waits for the initial load to finish before acting on the list.
        awaitMain { vm.state.value.loaded }

        vm.onAction(AlbumAction.Add(jpeg))
        // Done once the photo is listed and no upload is in progress.
        awaitMain { vm.state.value.photos.size == 1 && vm.state.value.uploading == null }
        val photo = vm.state.value.photos.single()
        // Downloading gives back the uploaded bytes unchanged.
        assertContentEquals(jpeg, runBlocking { vm.download(photo) })

        vm.onAction(AlbumAction.Remove(photo.id))
        // Polls the server's list through the repository, so the removal is confirmed on the
        // backend; the state is then checked to match.
        awaitMain { runBlocking { anna.album.photos(id).value() }.isEmpty() }
        assertEquals(emptyList(), vm.state.value.photos)
    }

    @Test
    fun reloadsWhenChatAddsAPhotoAndPagesPastTheFirstPage() = TestApp().use { app ->
        val (id, people) = app.meetup(2)
        val (anna, boris) = people
        // The second member uploads 100 photos concurrently, all through the album repository.
        runBlocking { (1..100).map { async { boris.album.upload(id, jpeg) {}.value() } }.awaitAll() }
        val vm = AlbumViewModel(id, anna.album, anna.me)
        // The owner's view model sees all 100 before the chat photo arrives.
        awaitMain { vm.state.value.photos.size == 100 }

        // Boris sends a photo to the chat as the chat screen does, through the outbox.
        val message = Message(id = null, clientMsgId = "c1", author = null, body = "", createdAt = Clock.System.now())
        // The work lambda uploads through chatPhotos and turns its one result into a list.
        boris.chatOutbox.start(
            ChatOutbox.Entry(id, message, AttachmentKind.Image, PhotoUpload(listOf(jpeg), 0f)),
            work = { progress -> boris.chatPhotos.upload(id, jpeg, progress).map { listOf(it) } },
        )
        // One more than a page (100): the list follows the cursor to the second page.
        awaitMain { vm.state.value.photos.size == 101 }
        // Exactly one photo came from chat and all 101 ids are distinct, so no page was taken
        // twice.
        assertEquals(1, vm.state.value.photos.count { it.fromChat })
        assertEquals(101, vm.state.value.photos.map { it.id }.toSet().size)
    }
}
