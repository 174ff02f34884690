package ru.cyrorio.app.feature.friends

import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.network.ApiResult

/** People search (PeopleSearchViewModel as PeopleSearchRoute builds it) against the stand-in. */
@RunWith(AppRunner::class)
class PeopleSearchTest {
    @Test
    fun searchFromTwoCharactersAddsOrBefriendsAtOnce() = TestApp().use { app ->
        val (anna, boris, carl, dan) = app.people("anna", "boris", "carl", "dan")
        runBlocking { carl.social.sendRequest("anna") }
        val vm = PeopleSearchViewModel(anna.social)
        fun found() = (vm.state.value.result as? PeopleSearch.Found)?.hits?.map { it.person.username to it.relation }

        vm.onQuery("b")
        assertEquals(PeopleSearch.TooShort, vm.state.value.result)
        vm.onQuery("@bo")
        // Before 300 ms of quiet nothing is sent (a reply from the local server would be in by now).
        ShadowLooper.idleMainLooper(299, TimeUnit.MILLISECONDS)
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(PeopleSearch.Loading, vm.state.value.result)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        awaitMain { found() != null }
        assertEquals(listOf("boris" to Relation.None), found())
        vm.add((vm.state.value.result as PeopleSearch.Found).hits.single())
        assertEquals(listOf("boris" to Relation.RequestSent), found())
        awaitMain { runBlocking { boris.social.requests(incoming = true) as ApiResult.Success }.value.items.isNotEmpty() }

        // Carl asked first: adding him makes friends at once.
        vm.onQuery("carl")
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        awaitMain { found() == listOf("carl" to Relation.RequestReceived) }
        vm.add((vm.state.value.result as PeopleSearch.Found).hits.single())
        assertEquals(listOf("carl" to Relation.Friends), found())
        awaitMain { friendsOf(anna) == listOf("carl") }

        // Dan blocks Anna before she taps: the request is refused and his row goes back.
        vm.onQuery("dan")
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        awaitMain { found() == listOf("dan" to Relation.None) }
        runBlocking { dan.social.block(anna.me.id()!!) }
        vm.add((vm.state.value.result as PeopleSearch.Found).hits.single())
        awaitMain { vm.state.value.toast != null }
        assertEquals(listOf("dan" to Relation.None), found())
    }
}
