/*
 * Registers the navigation destinations for creating and editing an event, plus a ready screen
 * shown after a save. Create and edit route arguments become a FormMode, which keys the form's
 * view model and decides which route closing pops. On iOS both form routes are hosted as dialogs
 * with sheet properties; elsewhere they are plain composable destinations. A create without a copy
 * target swaps to the ready screen inside the same destination, while EventReadyRoute shows that
 * screen as its own destination.
 */
package ru.cyrorio.app.core.navigation

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.toRoute
import kotlinx.datetime.LocalDate
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.sheetDialogProperties
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.eventform.EventFormScreen
import ru.cyrorio.app.feature.eventform.EventFormViewModel
import ru.cyrorio.app.feature.eventform.EventReadyScreen
import ru.cyrorio.app.feature.eventform.EventReadyViewModel
import ru.cyrorio.app.feature.eventform.FormMode
import ru.cyrorio.app.feature.eventform.FormOpen
import ru.cyrorio.app.feature.organizer.InviteFriendsViewModel
import ru.cyrorio.app.feature.place.PlacePick
import ru.cyrorio.app.feature.place.PlacePickerViewModel

/**
 * Event form flows: create/edit (a modal sheet on iOS, a regular screen
 * elsewhere — the platform split lives outside the form code) and the
 * ready screen.
 */
fun NavGraphBuilder.eventForm(graph: AppGraph, nav: NavController) {
    // Both form destinations in either platform branch use this lambda, so dialog and screen
    // hosting render the same content.
    val formContent: @Composable (FormMode) -> Unit = { mode ->
        // Once the form reports a saved event without a second target, it
        // swaps itself out for the ready screen.
        val savedId = rememberSaveable { mutableStateOf<String?>(null) }
        Crossfade(targetState = savedId.value, label = "ready") { justSaved ->
            if (justSaved == null) {
                // The key is the mode's string form, so modes that print differently get separate
                // view models in one store.
                val formViewModel = viewModel(key = mode.toString()) {
                    EventFormViewModel(
                        mode = mode,
                        repository = graph.eventForm,
                        events = graph.event,
                        changes = graph.eventChanges,
                        organizer = graph.organizer,
                    )
                }
                EventFormScreen(
                    viewModel = formViewModel,
                    onCreated = { id, eventCopy ->
                        if (eventCopy == null) {
                            // Setting savedId keeps this destination on the back stack and makes
                            // the Crossfade switch to the ready screen.
                            savedId.value = id
                        } else {
                            // Popping CreateEventRoute inclusively means back from the event does
                            // not return to the form.
                            nav.navigate(EventRoute(id, eventCopy)) {
                                popUpTo<CreateEventRoute> { inclusive = true }
                            }
                        }
                    },
                    onSaved = { nav.close(mode) },
                    onClose = { nav.close(mode) },
                    places = { point, focusReviews ->
                        PlacePickerViewModel(graph.places, point, graph.placeReviews, focusReviews)
                    },
                )
            } else {
                // The ready screen lives inside the create destination here, so opening the event
                // pops CreateEventRoute.
                Ready(graph, nav, justSaved, { nav.close(mode) }, popUp = { popUpTo<CreateEventRoute> { inclusive = true } })
            }
        }
    }
    if (currentPlatform == Platform.Ios) {
        val properties = sheetDialogProperties()
        dialog<CreateEventRoute>(
            dialogProperties = properties,
        ) { formContent(it.toRoute<CreateEventRoute>().toMode()) }
        dialog<EditEventRoute>(
            dialogProperties = properties,
        ) { formContent(it.toRoute<EditEventRoute>().toMode()) }
    } else {
        composable<CreateEventRoute> { formContent(it.toRoute<CreateEventRoute>().toMode()) }
        composable<EditEventRoute> { formContent(it.toRoute<EditEventRoute>().toMode()) }
    }
    // Standalone ready destination: closing pops only this entry, and opening the event removes
    // this route.
    composable<EventReadyRoute> { backStack ->
        val route = backStack.toRoute<EventReadyRoute>()
        Ready(graph, nav, route.id, onClose = { nav.popBackStack() }, popUp = { popUpTo<EventReadyRoute> { inclusive = true } })
    }
}

@Composable
private fun Ready(
    graph: AppGraph,
    nav: NavController,
    id: String,
    onClose: () -> Unit,
    popUp: NavOptionsBuilder.() -> Unit,
) {
    // The "ready-" prefix keeps this view model apart from the form's view model in the same
    // store.
    val viewModel = viewModel(key = "ready-$id") {
        EventReadyViewModel(id, graph.event, graph.eventForm)
    }
    EventReadyScreen(
        viewModel = viewModel,
        onClose = onClose,
        onOpenEvent = { nav.navigate(EventRoute(id), popUp) },
        invite = { InviteFriendsViewModel(id, graph.organizer, graph.social, graph.event, graph.eventChanges) },
    )
}

/**
 * Each mode pops its own route and everything pushed above it.
 */
private fun NavController.close(mode: FormMode) = when (mode) {
    is FormMode.Create -> popBackStack<CreateEventRoute>(inclusive = true)
    is FormMode.Edit -> popBackStack<EditEventRoute>(inclusive = true)
}

/**
 * A day that LocalDate.parse rejects becomes null instead of throwing.
 */
private fun CreateEventRoute.toMode(): FormMode.Create = FormMode.Create(
    day = day?.let { runCatching { LocalDate.parse(it) }.getOrNull() },
    copyOf = copyOf,
    inviteUser = inviteUser,
    title = title,
    place = placeName?.let {
        // A place exists only when placeName is set. A missing address becomes empty, and a point
        // needs both coordinates, so a lone latitude gives null.
        PlacePick(
            id = placeId,
            name = it,
            address = placeAddress ?: "",
            point = placeLat?.let { lat -> placeLon?.let { lon -> GeoPoint(lat, lon) } },
        )
    },
    draft = draft,
)

/**
 * open must equal a FormOpen entry name exactly; an unknown or null value gives null.
 */
private fun EditEventRoute.toMode(): FormMode.Edit =
    FormMode.Edit(id = id, open = FormOpen.entries.firstOrNull { it.name == open })
