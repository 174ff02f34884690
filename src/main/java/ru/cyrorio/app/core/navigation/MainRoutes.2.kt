package ru.cyrorio.app.core.navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

/** Заглушка для экрана, который ещё не реализован. */
@Composable
fun NextStageScreen(onBack: () -> Unit) {
    CyrorioScreen(onBack = onBack) {
        Text(text = "Скоро в следующем релизе")
    }
}

internal fun androidx.navigation.NavGraphBuilder.eventsSearch(graph: AppGraph, nav: NavController) {
    composable<EventsSearchRoute> {
        val vm: SearchViewModel = viewModel { SearchViewModel(graph.events) }
        val state by vm.state.collectAsStateWithLifecycle()
        SearchScreen(
            state = state,
            onQuery = vm::onQuery,
            onOpenEvent = { id -> nav.go(EventRoute(id)) },
            onCreateEvent = { nav.go(CreateEventRoute()) },
            onBack = { nav.popBackStack() },
        )
    }
}

internal fun androidx.navigation.NavGraphBuilder.eventsCalendar(graph: AppGraph, nav: NavController) {
    composable<CalendarRoute> { entry ->
        val route = entry.toRoute<CalendarRoute>()
        val vm: CalendarViewModel = viewModel { CalendarViewModel(graph.events, eventChanges = graph.eventChanges) }
        val state by vm.state.collectAsStateWithLifecycle()
        // onOpenHome writes "events_tab" into the previous entry's savedStateHandle before
        // popping, so the screen below sees the tab when it resumes. With no previous entry,
        // nothing is written, but popBackStack still runs.
        CalendarScreen(
            fromProfile = route.fromProfile,
            state = state,
            onAction = vm::onAction,
            onOpenEvent = { id -> nav.go(EventRoute(id)) },
            onCreateDay = { date -> nav.navigate(CreateEventRoute(initialDate = date.toString())) },
            onBack = { nav.popBackStack() },
            onOpenHome = { tab ->
                nav.previousBackStackEntry?.savedStateHandle?.set("events_tab", tab.name)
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
                eventId = route.id,
                event = graph.event,
                events = graph.events,
                eventChanges = graph.eventChanges,
                organizer = graph.organizer,
                botChat = route.botChat,
            )
        }
        // onOpenEvent navigates without popping, so linked events stack on top of the current one.
        val navigation = EventNavigation(
            onBack = { nav.popBackStack() },
            openChat = { nav.navigate(ChatRoute(route.id)) },
            openEdit = { nav.navigate(EditEventRoute(route.id)) },
            openEditSection = { key -> nav.navigate(EditEventRoute(route.id, focus = key)) },
            onOpenEvent = { id -> nav.navigate(EventRoute(id)) },
            onReproduce = { nav.navigate(CreateEventRoute(reproduceId = route.id)) },
            openSplit = { nav.navigate(SplitRoute(route.id)) },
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
            placeVoting = { options ->
                PlacePickerViewModel(
                    graph.places,
                    null,
                    graph.placeReviews,
                    options,
                )
            },
            interests = { ChecklistViewModel(route.id, graph.checklist, graph.me) },
            polls = { blocks -> PollsViewModel(route.id, graph.polls, blocks, graph.me, graph.eventChanges, graph.myDays) },
            album = { AlbumViewModel(route.id, graph.album, graph.me) },
            ratePlace = { placeId -> PlaceRatingViewModel(placeId, route.id, graph.placeReviews) },
            splitSheet = { SplitViewModel(route.id, graph.split, graph.checklist, graph.me) },
            chatOwnerId = { graph.chat.entry(route.id)?.copy(ownerId = graph.me.id()) },
        )
        EventScreen(viewModel = vm, nav = navigation, sheets = sheets)
    }

    // Registering ChatRoute here means every graph that adds eventScreen can open the chat without
    // adding chatScreen separately.
    chatScreen(graph, nav)

    composable<SplitRoute> { entry ->
        val route = entry.toRoute<SplitRoute>()
        // This is a separate instance from the splitSheet one in EventSheets. They share
        // arguments, but state built in one is not seen by the other.
        val vm: SplitViewModel = viewModel {
            SplitViewModel(route.eventId, graph.split, graph.checklist, graph.me)
        }
        SplitScreen(viewModel = vm, onBack = { nav.popBackStack() })
    }
}

internal fun androidx.navigation.NavGraphBuilder.chatScreen(graph: AppGraph, nav: NavController) {
    composable<ChatRoute> { entry ->
        val route = entry.toRoute<ChatRoute>()
        // Tied to this chat's event id, so pushes for other events are left as they are.
        ClearEventPushes(route.eventId)
        val vm: ChatViewModel = viewModel {
            ChatViewModel(
                eventId = route.eventId,
                chat = graph.chat,
                chatPhotos = graph.chatPhotos,
                event = graph.event,
                me = graph.me,
                cache = graph.cache,
                recents = graph.stickerRecents,
                drafts = graph.chatDrafts,
                outbox = graph.chatOutbox,
            )
        }
        // getBackStackEntry<GateRoute>() throws if GateRoute is not on the back stack. The
        // "home_tab" key is set before popping, and inclusive = false keeps GateRoute so it can
        // read the key.
        ChatScreen(
            viewModel = vm,
            nav = ChatNavigation(
                onBack = { nav.popBackStack() },
                // Если под чатом лежит экран этого же события — возвращаемся к нему,
                // иначе открываем событие заново.
                openEvent = {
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
                openChats = {
                    nav.getBackStackEntry<GateRoute>().savedStateHandle["home_tab"] = "Chats"
                    nav.popBackStack<GateRoute>(inclusive = false)
                },
                saveSpotVoting = { PlacePickerViewModel(graph.places, null, graph.placeReviews) },
            ),
        )
    }
}
