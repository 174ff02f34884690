/*
 * Exercises PersonViewModel and MutualFriendsViewModel with two to four users on one server, each
 * with its own app graph. The step helper applies one action, then blocks until the page is no
 * longer busy and shows the expected relation, so each step in a chain starts from a settled
 * state. The first test walks a pair through request, cancel, decline, accept, remove, block and
 * unblock from both sides. The others check own-page detection, not-found, report deduplication
 * and the mutual friend count.
 */
package ru.cyrorio.app.feature.friends

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.navigation.CurrentUserId
import ru.cyrorio.app.feature.befriend
import ru.cyrorio.app.feature.profile.WishDraft

/** A person's page, built as PersonRoute builds it. */
private fun AppGraph.page(username: String) = PersonViewModel(username, social, CurrentUserId(me))

/** Runs [action], then waits until the page has loaded again with [relation]. */
private fun PersonViewModel.step(relation: Relation, action: PersonViewModel.() -> Unit) {
    action()
    // Waiting for busy to clear as well as for the relation stops a relation that is already
    // showing from passing before the action's reload has finished.
    awaitMain { !state.value.busy && state.value.person?.relation == relation }
}

/** The person page and mutual friends against the stand-in, two and three users on one server. */
@RunWith(AppRunner::class)
class PersonTest {
    @Test
    fun personPageWalksEveryRelationAndShowsAFriendsWishlist() = TestApp().use { app ->
        val (anna, boris) = app.people("anna", "boris")
        runBlocking {
            // One visible wish and one hidden wish, so only the visible title should reach a
            // friend.
            boris.profile.addWish(WishDraft("Каток", "", null, visible = true))
            boris.profile.addWish(WishDraft("Сюрприз", "", null, visible = false))
        }
        // The empty action only waits for the first load.
        val borisPage = anna.page("boris").apply { step(Relation.None) {} }

        borisPage.step(Relation.RequestSent) { add() }
        borisPage.step(Relation.None) { cancelRequest() }
        borisPage.step(Relation.RequestSent) { add() }
        // The second user's page for the first user shows the pending request as received.
        val annaPage = boris.page("anna").apply { step(Relation.RequestReceived) {} }
        annaPage.step(Relation.None) { acceptOrDecline(accept = false) }
        annaPage.step(Relation.RequestSent) { add() }
        // The first page does not pick up the new request by itself, so load refreshes it before
        // it can show RequestReceived.
        borisPage.step(Relation.RequestReceived) { load() }
        borisPage.step(Relation.Friends) { acceptOrDecline(accept = true) }
        awaitMain { borisPage.state.value.wishes.isNotEmpty() }
        // Once they are friends, only the visible wish is listed.
        assertEquals(listOf("Каток"), borisPage.state.value.wishes.map { it.title })

        borisPage.step(Relation.None) { remove() }
        borisPage.step(Relation.Blocked) { block() }
        // Blocking puts the person's id into the social layer's blockedNow set, which lives
        // outside the page.
        assertEquals(setOf(borisPage.state.value.person!!.person.id), anna.social.blockedNow.value)
        borisPage.step(Relation.None) { unblock() }
        assertTrue(anna.social.blockedNow.value.isEmpty())
        // After unblocking, the relation is None, so the friends-only wishlist comes back empty.
        assertEquals(emptyList(), borisPage.state.value.wishes)
    }

    @Test
    fun ownPageIsKnownAndReportsAnswerOnce() = TestApp().use { app ->
        val (anna, boris) = app.people("anna", "boris")
        val own = anna.page("anna")
        awaitMain { own.state.value.person != null }
        assertTrue(own.state.value.isMe)
        val other = anna.page("boris")
        awaitMain { other.state.value.person != null }
        assertEquals(false, other.state.value.isMe)
        val missing = anna.page("nobody")
        awaitMain { missing.state.value.notFound }

        val id = other.state.value.person!!.person.id
        runBlocking {
            // A user's first report on someone is Sent, even with a blank comment. A second report
            // on the same user is AlreadySent, even with another reason. A user reporting their
            // own account gets Failed.
            assertEquals(ReportResult.Sent, anna.social.report(ReportTarget.User, id, ReportReason.Spam, " "))
            assertEquals(ReportResult.AlreadySent, anna.social.report(ReportTarget.User, id, ReportReason.Abuse, ""))
            assertEquals(ReportResult.Failed, boris.social.report(ReportTarget.User, id, ReportReason.Spam, ""))
        }
    }

    @Test
    fun mutualFriendsAreTheFriendsBothHave() = TestApp().use { app ->
        val (anna, boris, carl, dan) = app.people("anna", "boris", "carl", "dan")
        // These four friendships leave the third user as the only friend the first and second
        // users share; the fourth user is a friend of the first only.
        befriend(anna, boris, "boris")
        befriend(anna, carl, "carl")
        befriend(boris, carl, "carl")
        befriend(anna, dan, "dan")
        val vm = MutualFriendsViewModel("boris", anna.social)
        awaitMain { vm.state.value.loaded }
        assertEquals(listOf("carl"), vm.state.value.people.map { it.username })
        val page = anna.page("boris")
        awaitMain { page.state.value.person != null }
        // The count in together.mutualFriends on the person page matches the one-person mutual
        // list.
        assertEquals(1, page.state.value.person!!.together.mutualFriends)
    }
}
