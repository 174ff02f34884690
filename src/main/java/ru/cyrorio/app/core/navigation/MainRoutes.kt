package ru.cyrorio.app.core.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.placeholder_next_stage
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.core.designsystem.CyrorioScreen
import ru.cyrorio.app.core.push.ClearEventPushes
import ru.cyrorio.app.feature.album.AlbumViewModel
import ru.cyrorio.app.feature.chat.ChatNavigation
import ru.cyrorio.app.feature.chat.ChatScreen
import ru.cyrorio.app.feature.chat.ChatViewModel
import ru.cyrorio.app.feature.checklist.ChecklistViewModel
import ru.cyrorio.app.feature.event.EventNavigation
import ru.cyrorio.app.feature.event.EventScreen
import ru.cyrorio.app.feature.event.EventSheets
import ru.cyrorio.app.feature.event.EventViewModel
import ru.cyrorio.app.feature.events.CalendarScreen
import ru.cyrorio.app.feature.events.CalendarViewModel
import ru.cyrorio.app.feature.events.SearchScreen
import ru.cyrorio.app.feature.events.SearchViewModel
import ru.cyrorio.app.feature.organizer.InviteFriendsViewModel
import ru.cyrorio.app.feature.organizer.RequestsViewModel
import ru.cyrorio.app.feature.place.PlacePickerViewModel
import ru.cyrorio.app.feature.place.PlaceRatingViewModel
import ru.cyrorio.app.feature.poll.DecidePollViewModel
import ru.cyrorio.app.feature.poll.PollKind
import ru.cyrorio.app.feature.poll.PollsViewModel
import ru.cyrorio.app.feature.split.SplitScreen
import ru.cyrorio.app.feature.split.SplitViewModel

// Заглушка содержимого экрана, который ещё не реализован.
internal val placeholderScreenContent: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(Res.string.placeholder_next_stage),
        color = CyrorioTheme.colors.inkMuted,
    )
}

/** Заглушка для экрана, который ещё не реализован. */
@Composable
fun NextStageScreen(onBack: () -> Unit) {
    CyrorioScreen(onBack = onBack, content = placeholderScreenContent)
}

internal fun androidx.navigation.NavGraphBuilder.eventsSearch(graph: AppGraph, nav: NavController) {
    composable<EventsSearchRoute> {
        val vm: SearchViewModel = viewModel { SearchViewModel(graph.events) }
        val state by vm.state.collectAsStateWithLifecycle()
        SearchScreen(
            state = state,
            onQuery = vm::onQuery,
            onOpen = { id -> nav.go(EventRoute(id)) },
            onCreate = { nav.go(CreateEventRoute()) },
            onBack = { nav.popBackStack() },
        )
    }
}

internal fun androidx.navigation.NavGraphBuilder.eventsCalendar(graph: AppGraph, nav: NavController) {
    composable<CalendarRoute> { entry ->
        val route = entry.toRoute<CalendarRoute>()
        val vm: CalendarViewModel = viewModel { CalendarViewModel(graph.events, changes = graph.eventChanges) }
        val state by vm.state.collectAsStateWithLifecycle()
        // onShowList writes EVENTS_TAB_KEY into the previous entry's savedStateHandle before
        // popping, so the screen below sees the tab when it resumes. With no previous entry,
        // nothing is written, but popBackStack still runs.
        CalendarScreen(
            fromProfile = route.fromProfile,
            state = state,
            onAction = vm::onAction,
            onOpen = { id -> nav.go(EventRoute(id)) },
            onCreate = { date -> nav.navigate(CreateEventRoute(day = date.toString())) },
            onBack = { nav.popBackStack() },
            onShowList = { tab ->
                nav.previousBackStackEntry?.savedStateHandle?.set(EVENTS_TAB_KEY, tab.name)
                nav.popBackStack()
            },
        )
    }
}

internal fun androidx.navigation.NavGraphBuilder.eventScreen(graph: AppGraph, nav: NavController) {
    composable<EventRoute> { entry ->
        val route = entry.toRoute<EventRoute>()
        // The factory runs only when this back stack entry has no EventViewModel yet, so route.id
        // and botChat are read once per entry.
        val vm: EventViewModel = viewModel {
            EventViewModel(
                id = route.id,
                repository = graph.event,
                events = graph.events,
                changes = graph.eventChanges,
                organizer = graph.organizer,
                botChat = route.botChat,
            )
        }
        // onOpenEvent navigates without popping, so linked events stack on top of the current one.
        val navigation = EventNavigation(
            onBack = { nav.popBackStack() },
            onChat = { nav.navigate(ChatRoute(route.id)) },
            onEdit = { nav.navigate(EditEventRoute(route.id)) },
            onEditPart = { key -> nav.navigate(EditEventRoute(route.id, open = key)) },
            onOpenEvent = { id -> nav.navigate(EventRoute(id)) },
            onRepeatEvent = { nav.navigate(CreateEventRoute(copyOf = route.id)) },
            onSplit = { nav.navigate(SplitRoute(route.id)) },
        )
        // Every entry is a factory bound to route.id of this entry rather than a built view model.
        // The date poll gets graph.myDays and the place poll uses PollKind.Place instead.
        val sheets = EventSheets(
            invite = {
                InviteFriendsViewModel(route.id, graph.organizer, graph.social, graph.event, graph.eventChanges)
            },
            requests = { RequestsViewModel(route.id, graph.organizer, graph.eventChanges) },
            datePoll = { DecidePollViewModel(route.id, graph.polls, graph.eventChanges, graph.me, graph.myDays) },
            placePoll = {
                DecidePollViewModel(route.id, graph.polls, graph.eventChanges, graph.me, kind = PollKind.Place)
            },
            places = { options ->
                PlacePickerViewModel(
                    graph.places,
                    null,
                    graph.placeReviews,
                    options,
                )
            },
            checklist = { ChecklistViewModel(route.id, graph.checklist, graph.me) },
            polls = { blocks -> PollsViewModel(route.id, graph.polls, blocks, graph.me, graph.eventChanges, graph.myDays) },
            album = { AlbumViewModel(route.id, graph.album, graph.me) },
            placeRating = { placeId -> PlaceRatingViewModel(placeId, route.id, graph.placeReviews) },
            split = { SplitViewModel(route.id, graph.split, graph.checklist, graph.me) },
            chatEntry = { graph.chat.entry(route.id)?.copy(myId = graph.me.id()) },
        )
        EventScreen(viewModel = vm, navigation = navigation, sheets = sheets)
    }

    // Registering ChatRoute here means every graph that adds eventScreen can open the chat without
    // adding chatScreen separately.
    chatScreen(graph, nav)

    composable<SplitRoute> { entry ->
        val route = entry.toRoute<SplitRoute>()
        // This is a separate instance from the split one in EventSheets. They share
        // arguments, but state built in one is not seen by the other.
        val vm: SplitViewModel = viewModel {
            SplitViewModel(route.eventId, graph.split, graph.checklist, graph.me)
        }
        SplitScreen(viewModel = vm, onBack = { nav.popBackStack() })
    }
}

/** The chat screen's view model for [eventId], over the graph's shared chat parts. */
internal fun chatViewModel(graph: AppGraph, eventId: String) = ChatViewModel(
    eventId = eventId,
    chat = graph.chat,
    photos = graph.chatPhotos,
    events = graph.event,
    me = graph.me,
    cache = graph.cache,
    stickerRecents = graph.stickerRecents,
    drafts = graph.chatDrafts,
    outbox = graph.chatOutbox,
)

internal fun androidx.navigation.NavGraphBuilder.chatScreen(graph: AppGraph, nav: NavController) {
    composable<ChatRoute> { entry ->
        val route = entry.toRoute<ChatRoute>()
        // Tied to this chat's event id, so pushes for other events are left as they are.
        ClearEventPushes(route.eventId)
        val vm: ChatViewModel = viewModel { chatViewModel(graph, route.eventId) }
        // getBackStackEntry<GateRoute>() throws if GateRoute is not on the back stack. The
        // HOME_TAB_KEY entry is set before popping, and inclusive = false keeps GateRoute so it can
        // read the key.
        ChatScreen(
            viewModel = vm,
            navigation = ChatNavigation(
                onBack = { nav.popBackStack() },
                // Если под чатом лежит экран этого же события — возвращаемся к нему,
                // иначе открываем событие заново.
                onOpenEvent = {
                    if (nav.previousBackStackEntry?.destination?.hasRoute<EventRoute>() == true &&
                        nav.previousBackStackEntry?.toRoute<EventRoute>()?.id == route.eventId
                    ) {
                        // Popping reuses the event entry already under the chat, with its existing
                        // EventViewModel, instead of stacking a second copy of the same event.
                        nav.popBackStack()
                    } else {
                        // Reached when the previous entry is not an event or belongs to another
                        // event; the new entry gets its own EventViewModel.
                        nav.navigate(EventRoute(route.eventId))
                    }
                },
                // Возврат на главный экран с выбранной вкладкой «Чаты».
                onToChats = {
                    nav.getBackStackEntry<GateRoute>().savedStateHandle[HOME_TAB_KEY] = "Chats"
                    nav.popBackStack<GateRoute>(inclusive = false)
                },
                places = { PlacePickerViewModel(graph.places, null, graph.placeReviews) },
            ),
        )
    }
}
