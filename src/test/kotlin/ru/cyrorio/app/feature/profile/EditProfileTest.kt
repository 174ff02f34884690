/*
 * Drives EditProfileViewModel, built as its route builds it, against the test backend with two
 * signed-in accounts. Username checks wait for a typing pause, so each test types, moves the main
 * looper clock on by 400 ms and then waits for the status. Saving sends only the fields changed in
 * the form; the first test shows this by changing the bio on the server before the save and
 * finding it kept. Photo upload, a refused upload and photo removal are then checked against what
 * profile.me reports.
 */
package ru.cyrorio.app.feature.profile

import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.designsystem.UsernameStatus
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.friends.people

/** Edit profile (EditProfileViewModel as EditProfileRoute builds it) against the stand-in. */
@RunWith(AppRunner::class)
class EditProfileTest {
    @Test
    fun editProfileChecksTheUsernameUploadsThePhotoAndPatchesOnlyWhatChanged() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna", name = "Анна")
        app.signedIn("+79990000002", "boris")
        val vm = EditProfileViewModel(anna.profile, anna.auth, anna.avatars)
        awaitMain { vm.state.value.loaded }
        // Reads the profile from the server afresh on each call.
        fun server() = (runBlocking { anna.profile.me() } as ApiResult.Success).value

        vm.onUsername("Boris")
        // The status becomes Checking at once, before the pause lets the request go out.
        assertEquals(UsernameStatus.Checking, vm.state.value.status)
        // 400 ms of looper time passes the typing pause, so the check request is sent.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        awaitMain { vm.state.value.status == UsernameStatus.Taken }
        // For the taken name, the suggestions are its lowercase form followed by 1, 2 and 3.
        assertEquals(listOf("boris1", "boris2", "boris3"), vm.state.value.suggestions)
        vm.onUsername("anya")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        awaitMain { vm.state.value.status == UsernameStatus.Available }
        // The trailing space is trimmed on save, as the server's name shows.
        vm.onName("Аня ")

        // The bio changed elsewhere meanwhile; this save sends only the name and the username.
        runBlocking { anna.profile.update(ProfileChange(bio = "из другого окна")) }
        vm.save()
        awaitMain { vm.state.value.saved }
        // The bio set elsewhere survives because this save did not send a bio.
        assertEquals(Triple("anya", "Аня", "из другого окна"), server().let { Triple(it.username, it.name, it.bio) })

        val jpeg = byteArrayOf(-1, -40, -1, -32, 0, 16)
        // A non-empty byte array, which the test backend accepts, as the avatar URL checked next
        // shows.
        vm.photo(jpeg)
        awaitMain { vm.state.value.photoChanged && !vm.state.value.uploading }
        assertNotNull(server().avatarUrl)
        // A next photo the stand-in refuses (empty) leaves the uploaded one shown, as the server keeps it.
        vm.photo(byteArrayOf())
        awaitMain { vm.state.value.photoFailed && !vm.state.value.uploading }
        // After the failed upload, the bytes of the last accepted photo remain shown.
        assertContentEquals(jpeg, vm.state.value.localPhoto)
        vm.removePhoto()
        awaitMain { !vm.state.value.uploading }
        // Removing the photo clears the avatar on the server.
        assertEquals(null, server().avatarUrl)
    }

    @Test
    fun usernameTakenMeanwhileIsShownUnderTheField() = TestApp().use { app ->
        val (anna, boris) = app.people("anna", "boris")
        val vm = EditProfileViewModel(anna.profile, anna.auth, anna.avatars)
        awaitMain { vm.state.value.loaded }
        vm.onUsername("vera")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        awaitMain { vm.state.value.status == UsernameStatus.Available }

        // Another account takes the name between the check and the save.
        runBlocking { boris.auth.saveProfile("vera", "boris") }
        vm.save()
        awaitMain { !vm.state.value.saving }
        // The save's conflict is shown as an Invalid status with an error under the field, not as
        // a toast.
        assertEquals(UsernameStatus.Invalid, vm.state.value.status)
        assertNotNull(vm.state.value.usernameError)
        assertEquals(null, vm.state.value.toast)
    }
}
