/*
 * Picks the app's whole navigation tree from the session state: a loading screen while the session
 * is Unknown, a sign-in graph when logged out, and a signed-in graph when logged in. Each graph
 * owns its own NavHostController, so switching session state drops the previous graph's back
 * stack. The sign-in graph runs Welcome → Phone → Code, with Invite and Blocked branches. The
 * signed-in graph starts at a gate that settles bans, username and consent before Home. Shared
 * deep-link state in graph.deepLinks is cleared with done(), kept across sign-in with
 * joinAfterSignIn(), and told when Home appears.
 */
package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import androidx.lifecycle.SavedStateHandle
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Instant
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.retry
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.core.designsystem.ErrorScreen
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.network.Session
import ru.cyrorio.app.core.push.AskForPush
import ru.cyrorio.app.feature.auth.BlockedScreen
import ru.cyrorio.app.feature.auth.CodeScreen
import ru.cyrorio.app.feature.auth.CodeViewModel
import ru.cyrorio.app.feature.auth.ConsentUpdateScreen
import ru.cyrorio.app.feature.auth.ConsentUpdateViewModel
import ru.cyrorio.app.feature.auth.GateState
import ru.cyrorio.app.feature.auth.PhoneScreen
import ru.cyrorio.app.feature.auth.PhoneViewModel
import ru.cyrorio.app.feature.auth.SessionGateViewModel
import ru.cyrorio.app.feature.auth.UsernameScreen
import ru.cyrorio.app.feature.auth.UsernameViewModel
import ru.cyrorio.app.feature.auth.WelcomeScreen
import ru.cyrorio.app.feature.chat.ChatListAction
import ru.cyrorio.app.feature.chat.ChatListContent
import ru.cyrorio.app.feature.chat.ChatListNavigation
import ru.cyrorio.app.feature.chat.ChatListState
import ru.cyrorio.app.feature.chat.ChatListViewModel
import ru.cyrorio.app.feature.events.EventsAction
import ru.cyrorio.app.feature.events.EventsTab
import ru.cyrorio.app.feature.events.EventsViewModel
import ru.cyrorio.app.feature.home.HomeChats
import ru.cyrorio.app.feature.home.HomeEvents
import ru.cyrorio.app.feature.home.HomeScreen
import ru.cyrorio.app.feature.home.HomeTab
import ru.cyrorio.app.feature.invite.InviteNavigation
import ru.cyrorio.app.feature.invite.InviteScreen
import ru.cyrorio.app.feature.invite.InviteViewModel

/**
 * Delay between chat list refreshes in MainHome's polling loop; the wait restarts on every resume,
 * so with 30 seconds, a screen resumed for 95 seconds refreshes at 30, 60 and 90 seconds.
 */
internal val CHATS_POLL = 30.seconds

/** Root: splits the whole app by session state; the session flow itself drives the switch. */
@Composable
fun AppNavigation(graph: AppGraph) {
    val session by graph.session.session.collectAsStateWithLifecycle()
    // Runs once while AppNavigation stays composed; the when below keeps showing LoadingScreen
    // until the session flow leaves Unknown.
    LaunchedEffect(Unit) { graph.session.restore() }
    when (session) {
        Session.Unknown -> LoadingScreen()
        Session.LoggedOut -> SignInGraph(graph)
        Session.LoggedIn -> MainGraph(graph)
    }
}

/** Deep links: while signed out, a new invite opens instead of whatever is on screen. */
@Composable
private fun SignInGraph(graph: AppGraph) {
    val controller = rememberNavController()
    val pending by graph.deepLinks.pendingInvite.collectAsStateWithLifecycle()
    // Keyed on the token only, so a new token re-runs this, but a change to joinAfterSignIn alone
    // for the same token does not.
    LaunchedEffect(pending?.token) {
        // Invites marked to join after sign-in are not opened here.
        pending?.let { if (!it.joinAfterSignIn) controller.navigate(InviteRoute(it.token)) { launchSingleTop = true } }
    }
    ShowBanOnSignOut(graph.session, controller)

    NavHost(navController = controller, startDestination = WelcomeRoute) {
        composable<WelcomeRoute> { WelcomeScreen(onSignIn = { controller.navigate(PhoneRoute) }) }
        composable<PhoneRoute> {
            val vm = viewModel { PhoneViewModel(graph.auth) }
            PhoneScreen(
                viewModel = vm,
                onBack = { controller.popBackStack() },
                onCodeSent = { phone -> controller.navigate(CodeRoute(phone)) },
            )
        }
        composable<CodeRoute> { entry ->
            val route = entry.toRoute<CodeRoute>()
            // The factory runs only when this back stack entry has no CodeViewModel yet, so the
            // phone digits are captured once per entry.
            val vm = viewModel { CodeViewModel(graph.auth, route.phoneDigits) }
            CodeScreen(
                viewModel = vm,
                onBack = { controller.popBackStack() },
                // Blocked: the back stack is cleared down to Welcome.
                onBanned = { until ->
                    controller.navigate(BlockedRoute(until?.epochSeconds)) { popUpTo(WelcomeRoute) }
                },
            )
        }
        composable<InviteRoute> { entry ->
            val route = entry.toRoute<InviteRoute>()
            // Keying by token gives each invite token its own view model instead of reusing one
            // made for an earlier token.
            val vm = viewModel(key = route.token) { InviteViewModel(graph.invites, route.token, signedIn = false) }
            InviteScreen(
                viewModel = vm,
                signedIn = false,
                navigation = InviteNavigation(
                    onDone = {
                        graph.deepLinks.done()
                        controller.popBackStack()
                    },
                    // Joining keeps the invite until sign-in completes; otherwise it is dropped.
                    onSignIn = { joinAfter ->
                        if (joinAfter) graph.deepLinks.joinAfterSignIn() else graph.deepLinks.done()
                        controller.navigate(PhoneRoute)
                    },
                    onBack = { controller.popBackStack() },
                ),
            )
        }
        composable<BlockedRoute> { entry ->
            val route = entry.toRoute<BlockedRoute>()
            BlockedScreen(
                until = route.untilEpochSeconds?.let { Instant.fromEpochSeconds(it) },
                supportEmail = graph.config.supportEmail,
                onExit = { controller.popBackStack(WelcomeRoute, inclusive = false) },
            )
        }
    }
}

/** Signed-in world: SessionGate is the start destination, Home shows once the gate is passed. */
@Composable
private fun MainGraph(graph: AppGraph) {
    val controller = rememberNavController()
    // These launchers are composed before the NavHost and share its controller, so they can push
    // routes on top of whatever the NavHost shows.
    OpenInviteOnTop(graph, controller)
    OpenDraftOnTop(graph, controller)
    OpenPushOnTop(graph, controller)
    AskForPush()
    MainNavHost(graph, controller)
}

@Composable
private fun MainNavHost(graph: AppGraph, controller: NavHostController) {
    PeopleLocals(graph, controller) {
        NavHost(navController = controller, startDestination = GateRoute) {
            // The gate entry's SavedStateHandle goes down to MainHome, which reads tab requests
            // from it under EVENTS_TAB_KEY and HOME_TAB_KEY.
            composable<GateRoute> { SessionGate(graph, controller, it.savedStateHandle) }
            composable<InviteRoute> { entry ->
                val route = entry.toRoute<InviteRoute>()
                // Read once: whether this invite was opened to join right after sign-in.
                val pendingJoin = remember { graph.deepLinks.pendingInvite.value?.joinAfterSignIn == true }
                val vm = signedInInvite(graph, route.token, pendingJoin)
                InviteScreen(
                    viewModel = vm,
                    signedIn = true,
                    navigation = InviteNavigation(
                        onDone = {
                            graph.deepLinks.done()
                            controller.popBackStack()
                        },
                        // Already signed in: there is no sign-in step to take.
                        onSignIn = { },
                        onBack = {
                            graph.deepLinks.done()
                            controller.popBackStack()
                        },
                        onOpenEvent = { id ->
                            graph.deepLinks.done()
                            controller.navigate(EventRoute(id)) { popUpTo<InviteRoute> { inclusive = true } }
                        },
                    ),
                )
            }
            composable<NextStageRoute> { NextStageScreen(onBack = { controller.popBackStack() }) }
            eventForm(graph, controller)
            eventScreen(graph, controller)
            eventsSearch(graph, controller)
            eventsCalendar(graph, controller)
            peopleScreens(graph, controller)
        }
    }
}

/** Checks the signed-in account before Home: bans, username and consent. */
@Composable
private fun SessionGate(
    graph: AppGraph,
    controller: NavHostController,
    handle: SavedStateHandle,
) {
    // Scoped to the GateRoute back stack entry, so the gate's state survives navigation to other
    // routes and back.
    val vm = viewModel { SessionGateViewModel(graph.auth, ConsentConfirmedHandler(graph.analytics)) }
    when (val state = vm.state.collectAsStateWithLifecycle().value) {
        GateState.Loading -> LoadingScreen()
        is GateState.Failed -> ErrorScreen(
            message = state.message.resolve(),
            retryText = stringResource(Res.string.retry),
            onRetry = vm::retry,
        )
        is GateState.Banned -> BlockedScreen(
            until = state.until,
            supportEmail = graph.config.supportEmail,
            onExit = vm::logout,
        )
        GateState.NeedsUsername -> {
            val usernameVm = viewModel { UsernameViewModel(graph.auth, graph.avatars, UsernameSavedHandler(vm)) }
            UsernameScreen(viewModel = usernameVm)
        }
        is GateState.NeedsConsent -> {
            // With a fixed key, the factory runs once, and its callback keeps the account from the
            // first NeedsConsent state; a later NeedsConsent state reuses this same view model.
            val consentVm = viewModel(key = "consent") {
                ConsentUpdateViewModel(graph.auth) {
                    vm.consentAccepted(state.account)
                }
            }
            ConsentUpdateScreen(viewModel = consentVm, onLogout = vm::logout)
        }
        is GateState.Ready -> MainHome(graph, controller, handle, state.account.name)
    }
}

/**
 * Both keys hold enum entry names, EventsTab for the first and HomeTab for the second, and are
 * matched by name in MainHome.
 */
const val EVENTS_TAB_KEY = "events_tab"
const val HOME_TAB_KEY = "home_tab"

/** Forwards per-event chat unread counts to the events list. */
@Composable
private fun ChatUnreadToEvents(chatsState: ChatListState, eventsModel: ru.cyrorio.app.feature.events.EventsViewModel) {
    // Re-runs whenever any of these four fields changes, so counts are resent after each chat list
    // update.
    LaunchedEffect(chatsState.items, chatsState.unreadBeyond, chatsState.loaded, chatsState.error) {
        // Only a loaded page without an error carries real counts.
        if (chatsState.loaded && chatsState.error == null) {
            eventsModel.onAction(
                ru.cyrorio.app.feature.events.EventsAction.ChatUnread(
                    chatsState.items.associate { it.eventId to it.unread },
                    chatsState.unreadBeyond,
                ),
            )
        }
    }
}

/** Syncs events and refreshes chats when the home data goes stale. */
@Composable
private fun SyncHome(
    eventsModel: ru.cyrorio.app.feature.events.EventsViewModel,
    chatsModel: ru.cyrorio.app.feature.chat.ChatListViewModel,
) = RefreshWhenStale {
    // The events sync is sent before the chat refresh each time the stale check fires.
    eventsModel.onAction(ru.cyrorio.app.feature.events.EventsAction.Sync)
    chatsModel.onAction(ru.cyrorio.app.feature.chat.ChatListAction.Refresh)
}

/** Home of the signed-in account: events, chats and people. */
@Composable
private fun MainHome(
    graph: AppGraph,
    controller: NavController,
    handle: SavedStateHandle,
    name: String,
) {
    OpenPendingProfile(graph, controller)
    ClaimPendingGuest(graph, controller)
    // Runs once each time MainHome enters composition, which happens when the gate reaches Ready.
    LaunchedEffect(Unit) { graph.deepLinks.homeShown(true) }
    // Made inside the GateRoute entry, so this and the chat view model share that entry's
    // lifetime.
    val eventsModel = viewModel { EventsViewModel(graph.events, graph.eventChanges) }
    val eventsState by eventsModel.state.collectAsStateWithLifecycle()
    // A tab requested through the saved state handle is selected once, then cleared.
    val askedTab by handle.getStateFlow<String?>(EVENTS_TAB_KEY, null).collectAsStateWithLifecycle()
    LaunchedEffect(askedTab) {
        // A name that matches no EventsTab entry selects nothing and stays in the handle; only a
        // matched name is cleared after its tab is selected.
        askedTab?.let { name ->
            ru.cyrorio.app.feature.events.EventsTab.entries.find { it.name == name }?.let {
                eventsModel.onAction(ru.cyrorio.app.feature.events.EventsAction.SelectTab(it))
                handle.set(EVENTS_TAB_KEY, null)
            }
        }
    }

    val chatHost = viewModel { ChatListViewModel(graph.chat, graph.event, graph.me, graph.chatDrafts) }
    val chatsState by chatHost.state.collectAsStateWithLifecycle()
    ChatUnreadToEvents(chatsState, eventsModel)
    SyncHome(eventsModel, chatHost)
    // While resumed, the chat list is polled for updates.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(lifecycle, chatHost) {
        // repeatOnLifecycle cancels the loop on pause and starts it again on resume, so no refresh
        // happens right at resume; the first one comes a full CHATS_POLL later.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            while (true) {
                delay(CHATS_POLL)
                chatHost.onAction(ru.cyrorio.app.feature.chat.ChatListAction.Refresh)
            }
        }
    }

    // Read as a name and matched to a HomeTab entry below; HomeChats clears it through onTabOpened
    // once the tab has opened.
    val homeTabName by handle.getStateFlow<String?>(HOME_TAB_KEY, null).collectAsStateWithLifecycle()

    val profile by graph.profile.mine.collectAsStateWithLifecycle()
    // The loaded profile name takes over when present; until then, or if it is null, the account
    // name from the gate is shown.
    val heading = profile?.name ?: name

    val chats = ru.cyrorio.app.feature.home.HomeChats(
        badge = chatsState.badge,
        openTab = ru.cyrorio.app.feature.home.HomeTab.entries.find { it.name == homeTabName },
        onTabOpened = { handle.set(HOME_TAB_KEY, null) },
        content = { modifier, bottom, toEvents ->
            // Loads the chat list when the chats tab is first composed.
            LaunchedEffect(Unit) { chatRefreshOnce(chatHost) }
            ChatListContent(
                state = chatsState,
                onAction = ChatActionHandler(chatHost),
                nav = ru.cyrorio.app.feature.chat.ChatListNavigation(
                    onOpenChat = { controller.navigate(ChatRoute(it)) },
                    onOpenEvent = { controller.go(EventRoute(it)) },
                    onGoToEvents = toEvents,
                ),
                modifier = modifier,
                bottom = bottom,
            )
        },
    )
    val events = ru.cyrorio.app.feature.home.HomeEvents(
        state = eventsState,
        onAction = eventsModel::onAction,
        onOpen = { controller.go(EventRoute(it)) },
        onSearch = { controller.navigate(EventsSearchRoute) },
        onCalendar = { controller.navigate(CalendarRoute()) },
    )

    // The people section is built on every recomposition from the same graph and controller as the
    // rest of Home.
    HomeScreen(
        name = heading,
        events = events,
        chats = chats,
        people = homePeople(graph, controller),
        onCreateEvent = { controller.go(CreateEventRoute()) },
    )
}
