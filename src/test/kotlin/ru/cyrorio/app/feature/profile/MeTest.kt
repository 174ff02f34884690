/*
 * Checks the Me tab's view model and the requisites screen's view model against the test backend.
 * MeViewModel gathers its counts from the profile, places and split repositories. The first test
 * refreshes and then waits until both the profile and the requisites lookup have arrived before
 * comparing. The second test saves a bad number and then a good one, and reloads through a new
 * view model to see what was stored.
 */
package ru.cyrorio.app.feature.profile

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.feature.split.Bank
import ru.cyrorio.app.feature.split.Requisites

/** The Me tab (MeViewModel as homePeople builds it) and the requisites screen against the stand-in. */
@RunWith(AppRunner::class)
class MeTest {
    @Test
    fun meTabShowsProfileStatsAndCounts() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna", name = "Анна")
        // One visible wish, so the counts should show wishes = 1.
        runBlocking { anna.profile.addWish(WishDraft("Каток", "", null, visible = true)) }
        val vm = MeViewModel(anna.profile, anna.places, anna.split)
        vm.refresh()
        // The profile and the requisites flag are waited for together because the counts check
        // needs both.
        awaitMain { vm.state.value.profile != null && vm.state.value.counts.requisitesKnown }
        assertEquals("Анна", vm.state.value.profile!!.name)
        // No stats, no places, one wish and no requisites, with the requisites lookup already
        // answered.
        assertEquals(MeCounts(MyStats(0, null), places = 0, wishes = 1, requisites = null, requisitesKnown = true), vm.state.value.counts)
    }

    @Test
    fun requisitesAreLoadedAndSaved() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna", name = "Анна")
        val vm = RequisitesViewModel(anna.split)
        awaitMain { vm.state.value.loaded }
        assertEquals(null, vm.state.value.current)
        // A number short of the form's ten digits is refused in words the user reads.
        vm.save(Requisites("+7999000", Bank.Sber, "Анна К"))
        awaitMain { vm.state.value.toast != null }
        assertEquals(UiText.Plain("Введите номер телефона полностью: +7 и 10 цифр."), vm.state.value.toast)
        // Spaces around the holder's name are trimmed before the requisites are stored.
        vm.save(Requisites("+79990000001", Bank.Sber, " Анна К "))
        awaitMain { vm.state.value.saved }
        // A new view model loads from the server, so this compares stored data rather than local
        // state.
        assertEquals(Requisites("+79990000001", Bank.Sber, "Анна К"), RequisitesViewModel(anna.split).let { again ->
            awaitMain { again.state.value.loaded }
            again.state.value.current
        })
    }
}
