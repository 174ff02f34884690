/*
 * Drives chat attachments end to end between two chat view models from twoInChat, with real temp
 * files standing where pickers would hand over content and fixed values standing in for recorders.
 * Each test acts on sender a's view model, then waits with awaitMain until receiver b's timeline,
 * a's own state or the backend Store, read inside tx, shows the result. The private Recorder
 * implements both recorder interfaces, so one object feeds ChatRecording for voice and video
 * notes. A hand-advanced TestTimeSource decides how long each recording lasts. The last test needs
 * no second member and checks the refusals for duration, size and empty files.
 */
package ru.cyrorio.app.feature.chat

import java.io.File
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TestTimeSource
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.media.AndroidAudioPlayer
import ru.cyrorio.app.core.media.AudioRecorder
import ru.cyrorio.app.core.media.LocalFile
import ru.cyrorio.app.core.media.PickedVideo
import ru.cyrorio.app.core.media.RecordedMedia
import ru.cyrorio.app.core.media.VideoNoteRecorder
import ru.cyrorio.backend.Store
import ru.cyrorio.backend.tx

/** Attachments from the file on (pickers, camera and recorders are devices): upload, then the message. */
@RunWith(AppRunner::class)
class ChatAttachmentsTest {
    /**
     * Scans the loaded timeline in order and returns the first attachment of the kind, or null
     * while none has arrived. That is why callers wrap it in awaitMain and use safe calls before
     * the non-null assertion.
     */
    private fun ChatViewModel.attachment(kind: AttachmentKind): Attachment? =
        state.value.chat.timeline.messages.firstNotNullOfOrNull { m -> m.attachments.firstOrNull { it.kind == kind } }

    @Test
    fun photosVideoFileAndLocationReachTheOtherMember() = twoInChat { a, b, _ ->
        val jpeg = ByteArray(2048) { it.toByte() }
        // Two copies of the same photo go in one captioned send, so b's message found by caption
        // must carry two attachments.
        a.sendPhotos(listOf(jpeg, jpeg), "с прошлой встречи")
        // Checked with no await: one upload entry covers the whole two-photo send.
        assertEquals(1, a.state.value.uploads.size) // the progress ring shows at once
        awaitMain { b.message("с прошлой встречи")?.attachments?.size == 2 }
        // Picks the first stored upload that holds bytes and compares it with what was sent.
        assertContentEquals(jpeg, tx { Store.uploads.values.first { it.bytes != null }.bytes })
        awaitMain { a.state.value.uploads.isEmpty() }
        // addToAlbum takes b's confirmed message. Album size 2 means one entry per photo of that
        // message.
        b.addToAlbum(b.message("с прошлой встречи")!!)
        awaitMain { b.state.value.toast != null }
        assertEquals(ChatToast.AddedToAlbum, b.state.value.toast)
        assertEquals(2, tx { Store.album.size })
        val url = b.message("с прошлой встречи")!!.attachments.first().url!!
        // photoBytes suspends, so runBlocking fetches by the attachment's url, and the bytes must
        // match the sent jpeg.
        assertContentEquals(jpeg, runBlocking { b.photoBytes(url) }) // the photo viewer's bytes

        val clip = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(5000) { 9 }) }
        val poster = ByteArray(100) { 2 }
        // The load lambda hands over the file with the same duration, size and poster as the
        // picked video. The duration then has to arrive at b unchanged as 60_000 ms.
        a.sendVideo(PickedVideo(poster, 60_000, 640, 360) { LocalFile(clip.path, "clip.mp4", "video/mp4", clip.length(), 60_000, poster, 640, 360) })
        awaitMain { b.attachment(AttachmentKind.Video)?.previewUrl != null }
        assertEquals(60_000, b.attachment(AttachmentKind.Video)!!.durationMs)

        val pdf = File.createTempFile("plan", ".pdf").apply { writeBytes(ByteArray(300) { 7 }) }
        // sendFile returns true when the file is accepted; the limits test shows false for refused
        // ones.
        assertTrue(a.sendFile(LocalFile(pdf.path, "plan.pdf", "application/pdf", pdf.length())))
        awaitMain { b.attachment(AttachmentKind.File) != null }
        assertEquals("plan.pdf", b.attachment(AttachmentKind.File)!!.fileName)

        a.sendLocation(55.75, 37.62, "Парк Горького")
        awaitMain { b.attachment(AttachmentKind.Location) != null }
        assertEquals("Парк Горького", b.attachment(AttachmentKind.Location)!!.placeName)

    }

    /** The platform recorder stands in as what it hands over: the recorded file. */
    private class Recorder(private val taken: RecordedMedia) : AudioRecorder, VideoNoteRecorder {
        override fun hasPermission() = true
        override fun requestPermission(onResult: (Boolean) -> Unit) = onResult(true)
        override fun start() = true
        override suspend fun stop() = taken
        override fun cancel() = Unit
        override fun level() = 0.5f
        override fun flip() = Unit
    }

    @Test
    fun recordedVoiceAndNoteAreSentAndVoiceMarksPlayed() = twoInChat { a, b, _ ->
        val time = TestTimeSource()
        val recorder = Recorder(RecordedMedia(ByteArray(4000) { 1 }, "voice.m4a", "audio/mp4", 3_000))
        // As ChatScreen joins the recorder's hold-to-record state to the view model.
        val rec = ChatRecording(recorder, recorder, CoroutineScope(Dispatchers.Main), RecordSink(a::sendVoice, a::sendNote, a::recordTooShort), time)
        // A 300 ms hold reaches recordTooShort instead of a send, which shows as a toast on a.
        rec.begin(); time += 300.milliseconds; rec.tick(); rec.finish()
        awaitMain { a.state.value.toast != null }
        assertEquals(ChatToast.RecordTooShort, a.state.value.toast)

        // A 3 s hold gets past the too-short check, so the voice is uploaded and reaches b with a
        // url.
        rec.begin(); time += 3.seconds; rec.tick(); rec.finish()
        awaitMain { b.attachment(AttachmentKind.Voice)?.url != null }
        val voice = b.attachment(AttachmentKind.Voice)!!
        assertFalse(voice.played)
        assertTrue(voice.waveform.isNotEmpty())
        // ChatAudio gets the platform player and a marker bound to b's view model, so hearing the
        // voice marks it on b's side.
        val audio = ChatAudio(AndroidAudioPlayer(), ChatScreenMarkPlayed(b))
        // heard with mine = false is the listener's case. The test waits for the backend's
        // playedBy and then for b's own copy to show played.
        b.media.tap(voice) { audio.heard(voice, mine = false) } // as the voice bubble's tap does
        awaitMain { tx { Store.attachments.getValue(voice.id).playedBy.isNotEmpty() } }
        assertTrue(b.attachment(AttachmentKind.Voice)!!.played)

        // toggleMode switches the same ChatRecording to video note, so finish goes to sendNote.
        rec.toggleMode(); rec.begin(); time += 2.seconds; rec.tick(); rec.finish()
        awaitMain { b.attachment(AttachmentKind.VideoNote) != null }
    }

    @Test
    fun voiceSentRightAfterAPauseLeavesNoReviewBehind() = twoInChat { a, b, _ ->
        val time = TestTimeSource()
        // A fresh ChatRecording, so no review is left over from another test.
        val recorder = Recorder(RecordedMedia(ByteArray(4000) { 1 }, "voice.m4a", "audio/mp4", 3_000))
        val rec = ChatRecording(recorder, recorder, CoroutineScope(Dispatchers.Main), RecordSink(a::sendVoice, a::sendNote, a::recordTooShort), time)
        // Paused, then sent before the paused recording's review is written.
        rec.begin(); time += 3.seconds; rec.tick(); rec.pause(); rec.finish()
        awaitMain { b.attachment(AttachmentKind.Voice)?.url != null }
        // Checked only after the voice has reached b, so a review written late by the pause would
        // already be visible here.
        assertEquals(null, rec.review)
    }

    @Test
    fun failedUploadIsRetriedOrDiscarded() = twoInChat { a, b, _ ->
        val late = File(System.getProperty("java.io.tmpdir"), "late-${System.nanoTime()}.pdf")
        a.sendFile(LocalFile(late.path, "late.pdf", "application/pdf", 10))
        awaitMain { a.state.value.chat.timeline.pending.singleOrNull()?.status == SendStatus.Failed }
        // Writing the file between failure and retry is what lets retrySend, keyed by the pending
        // clientMsgId, deliver it.
        late.writeBytes(ByteArray(10) { 3 })
        a.retrySend(a.state.value.chat.timeline.pending.single().clientMsgId!!)
        awaitMain { b.attachment(AttachmentKind.File)?.fileName == "late.pdf" }

        // The ".gone" path is never written, so this send fails and stays failed until discarded.
        a.sendFile(LocalFile(late.path + ".gone", "gone.pdf", "application/pdf", 10))
        awaitMain { a.state.value.chat.timeline.pending.singleOrNull()?.status == SendStatus.Failed }
        a.discard(a.state.value.chat.timeline.pending.single().clientMsgId!!)
        assertTrue(a.state.value.chat.timeline.pending.isEmpty())
        // The upload list empties asynchronously after the discard, hence the await.
        awaitMain { a.state.value.uploads.isEmpty() }
    }

    @Test
    fun videoAndFileLimits() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val party = chatEvent(anna)
        Screens().use { screens ->
            val a = screens.chat(anna, party)
            var released = false
            // 300_001 ms is expected to be refused. load throws if called, so the refusal must
            // come before loading, release must still run, and nothing is queued.
            a.sendVideo(PickedVideo(null, 300_001, release = { released = true }, load = { error("not loaded") }))
            assertEquals(ChatToast.VideoTooLong, a.state.value.toast)
            assertTrue(released)
            assertTrue(a.state.value.chat.timeline.pending.isEmpty())

            // Clears the previous toast so the next await waits for a new one.
            a.toastShown()
            // 104_857_601 is 100 × 1024 × 1024 + 1 bytes. The path never exists, so only the
            // stated size is checked.
            val big = LocalFile("/nonexistent/big.mp4", "big.mp4", "video/mp4", 104_857_601L)
            a.sendVideo(PickedVideo(null, 60_000, load = { big }))
            awaitMain { a.state.value.toast != null }
            assertEquals(ChatToast.VideoTooLarge, a.state.value.toast)
            // Unlike the too-long case, the oversized video leaves a failed pending message after
            // its toast.
            awaitMain { a.state.value.chat.timeline.pending.singleOrNull()?.status == SendStatus.Failed }

            a.toastShown()
            // Both refusals are synchronous: a false return and a toast right away, with no Store
            // attachment created.
            assertFalse(a.sendFile(LocalFile("/nonexistent/huge.zip", "huge.zip", "application/zip", 200L * 1024 * 1024 + 1)))
            assertEquals(ChatToast.FileTooLarge, a.state.value.toast)
            assertFalse(a.sendFile(LocalFile("/nonexistent/empty.txt", "empty.txt", "text/plain", 0)))
            assertEquals(ChatToast.FileNotSupported, a.state.value.toast)
            assertEquals(0, tx { Store.attachments.size })
        }
    }
}
