/*
 * Builds ChecklistViewModel directly with a member's checklist repository and me, as the event
 * screen does. Actions go through onAction, and the server side is read back through the
 * repository's items via the server helper. The first test covers add, take, done, release and
 * delete by the author. The second has a participant delete another's item: it vanishes at once,
 * then returns in place with a toast when refused.
 */
package ru.cyrorio.app.feature.checklist

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.feature.meetup
import ru.cyrorio.app.feature.newEvent
import ru.cyrorio.app.feature.value

/** The event's checklist as the event screen builds it (MainRoutes: ChecklistViewModel(id, graph.checklist, graph.me)). */
@RunWith(AppRunner::class)
class ChecklistTest {
    @Test
    fun addTakeDoneReleaseDelete() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val id = anna.newEvent()
        val annaId = runBlocking { anna.me.id() }
        val vm = ChecklistViewModel(id, anna.checklist, anna.me)
        awaitMain { vm.state.value.loaded }

        // The surrounding spaces are expected to be trimmed, leaving "Уголь".
        vm.onAction(ChecklistAction.Add("  Уголь  "))
        // Waiting for adding to end before the next Add keeps "Уголь" first in the list.
        awaitMain { vm.state.value.items.isNotEmpty() && !vm.state.value.adding }
        vm.onAction(ChecklistAction.Add("Мясо"))
        awaitMain { vm.state.value.items.size == 2 && !vm.state.value.adding }
        val coal = vm.state.value.items.first()
        assertEquals("Уголь", coal.title)

        // Take then Toggle: on the server the item ends up done and assigned to anna.
        vm.onAction(ChecklistAction.Take(coal.id))
        vm.onAction(ChecklistAction.Toggle(coal.id))
        awaitMain { server(anna.checklist, id).first().let { it.done && it.assigneeId == annaId } }

        // Release clears both the assignee and the done flag.
        vm.onAction(ChecklistAction.Release(coal.id))
        awaitMain { server(anna.checklist, id).first().let { !it.done && it.assigneeId == null } }

        vm.onAction(ChecklistAction.Delete(coal.id))
        awaitMain { server(anna.checklist, id).map { it.title } == listOf("Мясо") }
        assertEquals(listOf("Мясо"), vm.state.value.items.map { it.title })
    }

    @Test
    fun refusedDeleteComesBackInPlaceWithToast() = TestApp().use { app ->
        val (id, people) = app.meetup(2)
        val (anna, boris) = people
        // anna adds the three items, so boris, a plain member, is neither their author nor the
        // organizer.
        runBlocking { listOf("Уголь", "Мясо", "Хлеб").forEach { anna.checklist.add(id, it).value() } }

        val vm = ChecklistViewModel(id, boris.checklist, boris.me)
        awaitMain { vm.state.value.items.size == 3 }
        val meat = vm.state.value.items[1]
        vm.onAction(ChecklistAction.Delete(meat.id))
        // The delete shows at once, before the server answers.
        assertEquals(2, vm.state.value.items.size)
        // Only the author or the organizer deletes an item.
        awaitMain { vm.state.value.toast != null }
        // After the refusal "Мясо" is back in its middle position, not appended at the end.
        assertEquals(listOf("Уголь", "Мясо", "Хлеб"), vm.state.value.items.map { it.title })
        vm.onAction(ChecklistAction.ToastShown)
        assertNull(vm.state.value.toast)
    }

    /**
     * Reads the server's current items through the repository, blocking, for the awaits above.
     */
    private fun server(repository: ChecklistRepository, id: String) = runBlocking { repository.items(id).value() }
}
