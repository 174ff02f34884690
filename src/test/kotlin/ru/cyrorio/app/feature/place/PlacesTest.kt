package ru.cyrorio.app.feature.place

import android.os.Looper
import java.net.URL
import java.time.Duration
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.navigation.PlaceStyleUrl
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.poll.newEvent

/** Places: the picker sheet, map pick, my places, the place card and reviews, as the routes build them. */
@RunWith(AppRunner::class)
class PlacesTest {
    private val cafePoint = GeoPoint(55.7601, 37.6101)

    private fun AppGraph.place(name: String, address: String, point: GeoPoint) =
        (runBlocking { places.create(name, address, point) } as ApiResult.Success).value

    /** Lets the view model's typing or pin-settle pause pass on the main looper's clock, then waits for [done]. */
    private fun afterPause(millis: Long = SETTLE_MILLIS, done: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        awaitMain(done = done)
    }

    private fun <T> ApiResult<T>.value() = (this as ApiResult.Success).value

    @Test
    fun myPlacesFavouriteHideAndSearchPick() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val boris = app.signedIn("+79990000002", "boris")
        val cafe = anna.place("Кофейня Зерно", "Тверская, 1", cafePoint)
        val dacha = anna.place("Дача", "Озёрная, 3", GeoPoint(56.0, 38.0))
        boris.place("Зерновой бар", "Арбат, 5", GeoPoint(55.7520, 37.5920))
        // As MyPlacesRoute builds it.
        val vm = PlacePickerViewModel(anna.places, near = null, ratings = anna.placeReviews)
        awaitMain { vm.state.value.mine != null && vm.state.value.favorites != null }
        assertEquals(listOf(dacha.id, cafe.id), vm.state.value.mine!!.map { it.id })

        vm.onAction(PlacePickerAction.ToggleFavorite(cafe))
        awaitMain { runBlocking { anna.places.favorites() }.value().map { it.id } == listOf(cafe.id) }
        assertEquals(listOf(cafe.id), vm.state.value.favorites!!.map { it.id })
        vm.onAction(PlacePickerAction.Unfavorite(cafe.copy(favorite = true)))
        awaitMain { runBlocking { anna.places.favorites() }.value().isEmpty() }
        vm.onAction(PlacePickerAction.Hide(dacha))
        assertEquals(listOf(cafe.id), vm.state.value.mine!!.map { it.id })
        awaitMain { runBlocking { anna.places.mine() }.value().map { it.id } == listOf(cafe.id) }

        // Search: my own match first; the geocoder's hit at the same spot is left out, others stay.
        vm.onAction(PlacePickerAction.Query("з"))
        assertTrue(!vm.state.value.search.searching)
        vm.onAction(PlacePickerAction.Query("зерн"))
        afterPause(TYPING_PAUSE_MILLIS) { !vm.state.value.search.searching }
        assertEquals(listOf(cafe.id), vm.state.value.search.matches.map { it.id })
        val bar = vm.state.value.search.found.single()
        assertEquals("Зерновой бар", bar.name)
        // Picking a geocoder hit pins it on the map; its details are saved as my place.
        vm.onAction(PlacePickerAction.PickFound(bar))
        assertEquals(bar, vm.state.value.draft!!.found)
        vm.onAction(PlacePickerAction.Choose)
        assertEquals(MapStep.Details, vm.state.value.draft!!.step)
        vm.onAction(PlacePickerAction.Done)
        awaitMain { vm.state.value.picked != null }
        val picked = vm.state.value.picked!!
        assertEquals("Зерновой бар" to "Арбат, 5", picked.name to picked.address)
        assertEquals(picked.id, runBlocking { anna.places.mine() }.value().first().id)

        // A saved place is handed back as it is.
        val again = PlacePickerViewModel(anna.places, near = null, ratings = anna.placeReviews)
        again.onAction(PlacePickerAction.PickSaved(cafe))
        assertEquals(cafe.toPick(), again.state.value.picked)
    }

    @Test
    fun mapPickResolvesTheAddressAndSavesDetails() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        g.place("Кофейня", "Москва, Тверская, 1", cafePoint)
        // As the event screen's place sheet builds it (single choice).
        val vm = PlacePickerViewModel(g.places, null, g.placeReviews, null)
        vm.onAction(PlacePickerAction.MarkOnMap)
        assertEquals(PlacePickerViewModel.DEFAULT_CENTER, vm.state.value.draft!!.point)
        // Nothing is held near the default centre: address_not_found means "no address", not an error.
        afterPause { vm.state.value.draft!!.noAddress }
        assertTrue(vm.state.value.draft!!.canChoose)
        vm.onAction(PlacePickerAction.Moved(GeoPoint(55.7602, 37.6102), 16.0))
        afterPause { vm.state.value.draft!!.found != null }
        // The pin's card: the street over the whole address, the locality and the street apart.
        val found = vm.state.value.draft!!.found!!
        assertEquals(listOf("Кофейня", "Тверская, 1", "Москва, Тверская, 1"), listOf(found.name, found.pinTitle, found.address))
        // Zoomed out, no address is asked for and nothing can be chosen.
        vm.onAction(PlacePickerAction.Moved(GeoPoint(55.70, 37.50), 10.0))
        assertTrue(!vm.state.value.draft!!.resolving && !vm.state.value.draft!!.canChoose)
        val spot = GeoPoint(55.70, 37.50)
        vm.onAction(PlacePickerAction.Moved(spot, 15.0))
        afterPause { vm.state.value.draft!!.noAddress }
        vm.onAction(PlacePickerAction.Choose)
        vm.onAction(PlacePickerAction.Name("Дом у реки"))
        vm.onAction(PlacePickerAction.Kind(PlaceKind.Apartment))
        vm.onAction(PlacePickerAction.Details(PlaceDetails(floor = " 3 ")))
        vm.onAction(PlacePickerAction.Done)
        awaitMain { vm.state.value.picked != null }
        val picked = vm.state.value.picked!!
        assertEquals(spot, picked.point)
        val saved = runBlocking { g.places.mine() }.value().first()
        assertEquals(Triple(picked.id, "Дом у реки", "3"), Triple(saved.id, saved.name, saved.details.floor))
    }

    @Test
    fun placePollTakesTwoPlacesMarkedOnTheMap() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        // As the event screen's place poll builds it (multi-select, nothing chosen yet).
        val vm = PlacePickerViewModel(g.places, null, g.placeReviews, emptyList())
        listOf("Дом у реки" to GeoPoint(55.70, 37.50), "Сад" to GeoPoint(55.71, 37.51)).forEach { (name, spot) ->
            vm.onAction(PlacePickerAction.MarkOnMap)
            vm.onAction(PlacePickerAction.Moved(spot, 15.0))
            afterPause { vm.state.value.draft!!.noAddress }
            vm.onAction(PlacePickerAction.Choose)
            vm.onAction(PlacePickerAction.Name(name))
            vm.onAction(PlacePickerAction.Done)
            // Saved, the place is selected and the picker is back at its list.
            awaitMain { vm.state.value.draft == null }
        }
        assertEquals(listOf("Дом у реки", "Сад"), vm.state.value.selection!!.map { it.name })
    }

    @Test
    fun addressAtKeepsRealErrors() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        assertEquals(ApiResult.Success(null), runBlocking { g.places.addressAt(GeoPoint(10.0, 10.0)) })
        assertTrue(runBlocking { g.places.addressAt(GeoPoint(100.0, 10.0)) } is ApiResult.Failure)
    }

    @Test
    fun placeCardWithFriendsReviewsAndRatingAfterEvent() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val boris = app.signedIn("+79990000002", "boris")
        runBlocking { anna.social.sendRequest("boris"); boris.social.sendRequest("anna") }
        val cafe = anna.place("Кофейня", "Тверская, 1", cafePoint)
        runBlocking { boris.placeReviews.review(cafe.id, MyReview(4, "Уютно", setOf(ReviewTag.Cozy)), null) }

        // As PlaceCardRoute builds it; the screen asks for reviews when it opens.
        val card = PlaceRatingViewModel(cafe.id, eventId = null, repository = anna.placeReviews)
        card.onAction(PlaceRatingAction.LoadReviews)
        awaitMain { card.state.value.place != null && card.state.value.reviews != null }
        assertEquals(4.0, card.state.value.place!!.rating)
        val review = card.state.value.reviews!!.single()
        assertEquals(listOf(ReviewTag.Cozy), review.tags)
        card.onAction(PlaceRatingAction.ToggleFavorite)
        awaitMain { runBlocking { anna.places.favorites() }.value().map { it.id } == listOf(cafe.id) }
        assertTrue(card.state.value.place!!.favorite)

        // After an event, as the event screen's rating sheet builds it.
        val eventId = anna.newEvent("Кофе с Борисом")
        val rate = PlaceRatingViewModel(cafe.id, eventId, anna.placeReviews)
        awaitMain { rate.state.value.place != null }
        assertNull(rate.state.value.place!!.myReview)
        rate.onAction(PlaceRatingAction.Publish(MyReview(5, " Отлично ", setOf(ReviewTag.Roomy, ReviewTag.Cozy))))
        awaitMain { rate.state.value.saved && rate.state.value.place!!.myReview != null }
        assertEquals(MyReview(5, "Отлично", setOf(ReviewTag.Cozy, ReviewTag.Roomy)), rate.state.value.place!!.myReview)
        val mine = runBlocking { anna.placeReviews.reviews(cafe.id, false) }.value().first { it.mine }
        assertEquals("Кофе с Борисом", mine.eventTitle)
    }

    @Test
    fun mapStyleByTheme() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val style = PlaceStyleUrl(g.places)
        assertEquals("${app.backend.baseUrl}/v1/geo/style?theme=dark", style(true))
        assertContains(URL(style(false)).readText(), "stand-in light")
    }
}
