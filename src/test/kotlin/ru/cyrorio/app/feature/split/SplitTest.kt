/*
 * Runs one SplitViewModel for each member of a meetup against a TestApp backend and checks how
 * expenses, exclusions and payments turn into transfers between members. split builds a view model
 * and waits until both the split and the member's own id have loaded. act sends an action and
 * waits until busy has cleared and a condition on the split holds. refreshUntil does the same for
 * an explicit refresh. A view model refreshes before it reads a state that another member's view
 * model changed.
 */
package ru.cyrorio.app.feature.split

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.feature.meetup
import ru.cyrorio.app.feature.value
import ru.cyrorio.app.feature.profile.RequisitesViewModel

/** The split as SplitRoute builds it (SplitViewModel(eventId, graph.split, graph.checklist, graph.me)). */
@RunWith(AppRunner::class)
class SplitTest {
    private fun AppGraph.split(id: String) = SplitViewModel(id, split, checklist, me).also { vm ->
        awaitMain { vm.state.value.split != null && vm.state.value.myId != null }
    }

    private fun SplitViewModel.act(action: SplitAction, done: (Split) -> Boolean) {
        onAction(action)
        // The condition passed by each test picks out the expected new split, and busy must also
        // have cleared so the action has finished.
        awaitMain { !state.value.busy && done(state.value.split!!) }
    }

    private fun SplitViewModel.refreshUntil(done: (Split) -> Boolean) {
        onAction(SplitAction.Refresh)
        awaitMain { !state.value.refreshing && done(state.value.split!!) }
    }

    /**
     * Transfers are reduced to (from, to, amount) triples so they can be compared without status
     * or payment ids.
     */
    private fun SplitViewModel.transfers() = state.value.split!!.transfers.map { Triple(it.from, it.to, it.amount) }

    @Test
    fun expensesAndExclusionsDecideWhoOwesWhom() = TestApp().use { app ->
        val (id, people) = app.meetup(3)
        val (anna, boris, vera) = people
        val a = anna.split(id)
        val b = boris.split(id)
        // Member ids come from each view model's own myId, in the order anna, boris, vera.
        val (annaId, borisId, veraId) = listOf(a, b, vera.split(id)).map { it.state.value.myId!! }

        // The expense sheet offers the checklist's items to link (LoadItems).
        runBlocking { anna.checklist.add(id, "Мясо").value() }
        a.onAction(SplitAction.LoadItems)
        awaitMain { a.state.value.items.isNotEmpty() }
        // The expense is linked to the checklist item, so it carries that item's title, and its
        // own title is given with spaces around it.
        a.act(SplitAction.AddExpense(ExpenseDraft(900, " Мясо ", a.state.value.items.single().id))) { it.total == 900 }
        assertTrue(a.state.value.added)
        assertEquals("Мясо", a.state.value.split!!.expenses.single().checklistTitle)
        b.act(SplitAction.AddExpense(ExpenseDraft(300, "Уголь", null))) { it.total == 1200 }
        // 1200 for three: 400 each; anna paid 900, boris 300.
        assertEquals(400, b.state.value.split!!.share)
        // vera paid nothing and owes her full 400. boris owes 400 minus his 300, which is 100.
        // Both owe anna, who is owed 500.
        assertEquals(setOf(Triple(veraId, annaId, 400), Triple(borisId, annaId, 100)), b.transfers().toSet())
        assertEquals(listOf(100), b.state.value.split!!.myDebts(borisId).map { it.amount })

        // Boris (any member: the people sheet offers every switch) leaves vera out: 600 each for anna and boris.
        b.act(SplitAction.SetExcluded(veraId, true)) { it.share == 600 }
        // boris owes 600 minus his 300, which is 300, and vera appears in no transfer.
        assertEquals(listOf(Triple(borisId, annaId, 300)), b.transfers())
        assertTrue(b.state.value.split!!.person(veraId)!!.excluded)
        b.act(SplitAction.SetExcluded(veraId, false)) { it.share == 400 }

        val coal = b.state.value.split!!.expenses.single { it.title == "Уголь" }
        b.act(SplitAction.DeleteExpense(coal.id)) { it.total == 900 }
        // With the coal expense deleted, the total is 900, or 300 each. boris has now paid
        // nothing, so vera and boris each owe anna 300.
        assertEquals(setOf(Triple(veraId, annaId, 300), Triple(borisId, annaId, 300)), b.transfers().toSet())
    }

    @Test
    fun paymentIsMarkedSentUndoneAndReceived() = TestApp().use { app ->
        val (id, people) = app.meetup(2)
        val (anna, boris) = people
        val a = anna.split(id)
        a.act(SplitAction.AddExpense(ExpenseDraft(1000, "Дом", null))) { it.total == 1000 }
        val b = boris.split(id)
        val debt = b.state.value.split!!.transfers.single()

        // The same debt, read before any payment, is passed to every MarkSent. Sending creates a
        // payment, and deleting that payment by its id returns the transfer to Pending.
        b.act(SplitAction.MarkSent(debt)) { it.transfers.single().status == TransferStatus.Sent }
        b.act(SplitAction.DeletePayment(b.state.value.split!!.transfers.single().paymentId!!)) {
            it.transfers.single().status == TransferStatus.Pending
        }
        b.act(SplitAction.MarkSent(debt)) { it.transfers.single().status == TransferStatus.Sent }

        // The recipient answers "not received" (ReceiveButtons send DeletePayment), then boris marks it again.
        a.refreshUntil { it.transfers.single().status == TransferStatus.Sent }
        a.act(SplitAction.DeletePayment(a.state.value.split!!.transfers.single().paymentId!!)) {
            it.transfers.single().status == TransferStatus.Pending
        }
        b.act(SplitAction.MarkSent(debt)) { it.transfers.single().paymentId != null }
        a.refreshUntil { it.transfers.single().status == TransferStatus.Sent }
        // incoming keeps the transfers to this member. Its single entry carries the payment that
        // boris has just made.
        val payment = a.state.value.split!!.incoming(a.state.value.myId!!).single().paymentId!!
        a.act(SplitAction.MarkReceived(payment)) { it.settled }
        // A received payment can no longer be taken back.
        b.onAction(SplitAction.DeletePayment(payment))
        awaitMain { b.state.value.toast != null }
        // boris's view model shows the server's refusal as a plain toast and keeps the transfer
        // Sent.
        assertEquals(UiText.Plain("Получатель уже подтвердил этот перевод."), b.state.value.toast)
        assertEquals(TransferStatus.Sent, b.state.value.split!!.transfers.single().status)
    }

    @Test
    fun aPaymentStaysAsMadeAndWhatIsStillOwedIsMarkedInTurn() = TestApp().use { app ->
        val (id, people) = app.meetup(3)
        val (anna, boris, vera) = people
        val a = anna.split(id)
        val b = boris.split(id)
        val (annaId, borisId, veraId) = listOf(a, b, vera.split(id)).map { it.state.value.myId!! }
        // 1200 for three is 400 each, so boris and vera each owe anna 400.
        a.act(SplitAction.AddExpense(ExpenseDraft(1200, "Дом", null))) { it.total == 1200 }
        b.refreshUntil { it.total == 1200 }
        b.act(SplitAction.MarkSent(b.state.value.split!!.myDebts(borisId).single())) { it.myDebts(borisId).single().status == TransferStatus.Sent }
        a.refreshUntil { it.incoming(annaId).any { t -> t.paymentId != null } }
        // confirmed counts the received payments, so it reads 1 once anna has confirmed boris's
        // payment.
        a.act(SplitAction.MarkReceived(a.state.value.split!!.incoming(annaId).firstNotNullOf { it.paymentId })) { it.confirmed == 1 }

        // Vera left out: 600 each. Boris's 400 stays received as it was; the 200 he still owes is a new transfer.
        a.act(SplitAction.SetExcluded(veraId, true)) { it.share == 600 }
        // plan keeps the status beside each transfer, so the received part can be told apart from
        // the new remainder.
        fun SplitViewModel.plan() = state.value.split!!.transfers.map { listOf(it.from, it.to, it.amount, it.status) }
        assertEquals(listOf(listOf(borisId, annaId, 400, TransferStatus.Received), listOf(borisId, annaId, 200, TransferStatus.Pending)), a.plan())
        b.refreshUntil { it.share == 600 }
        // Only boris's new 200 is pending, so once it is marked sent nothing is left Pending.
        b.act(SplitAction.MarkSent(b.state.value.split!!.myDebts(borisId).single())) { it.transfers.none { t -> t.status == TransferStatus.Pending } }
        assertEquals(listOf(listOf(borisId, annaId, 400, TransferStatus.Received), listOf(borisId, annaId, 200, TransferStatus.Sent)), b.plan())
    }

    @Test
    fun requisitesStartEmptyThenShowToDebtors() = TestApp().use { app ->
        val (id, people) = app.meetup(2)
        val (anna, boris) = people
        // RequisitesViewModel, the profile page's form, is built over the same split repository as
        // the split screen.
        val profile = RequisitesViewModel(anna.split)
        awaitMain { profile.state.value.loaded }
        // A user who never saved requisites loads with neither a value nor a problem, so missing
        // requisites are not treated as an error.
        assertNull(profile.state.value.current)
        assertNull(profile.state.value.problem)

        val mine = Requisites("+79161234567", Bank.TBank, "Анна К.")
        profile.save(mine)
        awaitMain { profile.state.value.saved }
        assertEquals(mine, runBlocking { anna.split.requisites().value() })

        val a = anna.split(id)
        a.act(SplitAction.AddExpense(ExpenseDraft(500, "Пицца", null))) { it.total == 500 }
        // Requisites saved from inside the split replace the ones saved from the profile. boris,
        // the debtor, then sees them on his transfer.
        a.act(SplitAction.SaveRequisites(mine.copy(bank = Bank.Sber))) { it.myRequisites?.bank == Bank.Sber }
        assertEquals(mine.copy(bank = Bank.Sber), boris.split(id).state.value.split!!.transfers.single().requisites)
    }
}
