/*
 * Renders the place card screen in a Robolectric activity for a signed-in user who has created one
 * place, then presses its two buttons through the Compose semantics tree. The view model is built
 * the way the route builds it and is passed to the screen, so the test can wait on its state until
 * the reviews have loaded. The click helper finds the Compose root under the decor view and
 * searches the unmerged semantics tree for a node whose text equals a resolved string resource. It
 * then climbs to the nearest node with an OnClick action, invokes that action and idles the main
 * looper. The gather callback writes into a local variable, and the maps button is checked through
 * the next activity Robolectric recorded as started.
 */
package ru.cyrorio.app.feature.place

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_open_maps
import cyrorio.shared.generated.resources.place_card_gather
import java.time.Duration
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.Screen
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.navigation.PlaceStyleUrl
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.event.GeoPoint

/** The place card screen's own buttons: "gather here" hands the place on, "open in maps" opens a geo: link. */
@RunWith(AppRunner::class)
class PlaceCardScreenTest {
    @Test
    fun gatherHereAndOpenInMaps() = TestApp().use { app ->
        val g = app.signedIn("+79990000001", "anna")
        val point = GeoPoint(55.76, 37.61)
        // The cast to ApiResult.Success throws if creation fails, so a backend failure stops the
        // test here.
        val cafe = (runBlocking { g.places.create("Кофейня", "Тверская, 1", point) } as ApiResult.Success).value
        // As PlaceCardRoute builds it.
        val vm = PlaceRatingViewModel(cafe.id, eventId = null, repository = g.placeReviews)
        // Stays null until the screen invokes its fourth argument, the gather callback.
        var gathered: PlacePick? = null
        val activity = Screen.show { CyrorioTheme { PlaceCardScreen(vm, PlaceStyleUrl(g.places), {}, { gathered = it }) } }
        // Frames come as the clock moves: the screen asks for the reviews once composed.
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); vm.state.value.reviews != null }
        // A further second of looper time lets the screen recompose with the loaded reviews before
        // the buttons are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        activity.window.decorView.click(Res.string.place_card_gather)
        assertEquals(PlacePick(cafe.id, "Кофейня", "Тверская, 1", point), gathered)
        activity.window.decorView.click(Res.string.event_open_maps)
        // Only the scheme is checked; the `!!` fails the test if the started intent carries no
        // data.
        assertEquals("geo", shadowOf(activity).nextStartedActivity.data!!.scheme)
    }

    /** Clicks the nearest clickable node around the text of [label]. */
    private fun View.click(label: StringResource) {
        val text = runBlocking { getString(label) }
        // Searches child views depth first and returns the first one that implements
        // ViewRootForTest, or null if there is none, in which case the `!!` below fails.
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // A node matches when any of its Text entries equals the resolved string exactly; the
        // search is preorder, so the first match in tree order wins.
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?: node.children.firstNotNullOfOrNull(::find)
        var node = find(root(this)!!.semanticsOwner.unmergedRootSemanticsNode)
        // The text node may sit inside a clickable container, so this climbs through parents until
        // one carries OnClick; if none does, node ends up null and the next line throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Runs the work the click posted, so the callback or started intent exists before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
