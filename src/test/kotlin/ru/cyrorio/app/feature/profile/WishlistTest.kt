/*
 * Exercises WishlistViewModel against a TestApp backend: adding, editing and deleting wishes, and
 * putting back a delete that the server refuses. Each step waits with awaitMain because saves
 * finish asynchronously. server() reads the stored wishlist directly, so the view model's state
 * can be compared with what the server really kept.
 */
package ru.cyrorio.app.feature.profile

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.network.ApiResult

/** The wishlist (WishlistViewModel as WishlistRoute builds it) against the stand-in. */
@RunWith(AppRunner::class)
class WishlistTest {
    @Test
    fun wishesAreAddedEditedAndDeleted() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val vm = WishlistViewModel(anna.profile)
        awaitMain { vm.state.value.loaded }
        fun server() = (runBlocking { anna.profile.wishlist() } as ApiResult.Success).value.map { it.title to it.visible }

        // The title is sent with spaces around it and is expected back trimmed. savedShown clears
        // the saved flag, so the second save's flag can be awaited on its own.
        vm.save(null, WishDraft(" Каток ", "", null, visible = false))
        awaitMain { vm.state.value.saved }
        vm.savedShown()
        vm.save(null, WishDraft("Театр", "", null, visible = true))
        awaitMain { vm.state.value.saved }
        // The newer wish comes first, so the first wish saved is last in the list.
        assertEquals(listOf("Театр" to true, "Каток" to false), server())

        val rink = vm.state.value.items.last()
        vm.save(rink.id, WishDraft("Каток в парке", "", null, visible = true))
        awaitMain { vm.state.value.items.last().title == "Каток в парке" }
        vm.remove(vm.state.value.items.first())
        // The removal shows in the items at once. The server catches up afterwards, which is why
        // the next check waits.
        assertEquals(1, vm.state.value.items.size)
        awaitMain { server() == listOf("Каток в парке" to true) }
    }

    @Test
    fun refusedDeleteComesBack() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        runBlocking { anna.profile.addWish(WishDraft("Каток", "", null, visible = true)) }
        val vm = WishlistViewModel(anna.profile)
        awaitMain { vm.state.value.loaded }
        val wish = vm.state.value.items.single()
        // The wish is deleted on the server without the view model knowing. Its own delete then
        // fails, and the item has to come back with a toast.
        runBlocking { anna.profile.removeWish(wish.id) }

        vm.remove(wish)
        awaitMain { vm.state.value.toast != null }
        assertEquals(listOf(wish), vm.state.value.items)
    }
}
