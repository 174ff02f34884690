/*
 * Registers the people, profile, settings and support destinations in a Compose navigation graph.
 * Each destination builds its view model from the shared AppGraph and turns the screen's callbacks
 * into NavController calls. peopleScreens is the single entry for the graph builder and hands off
 * to four private builders in a fixed order. homePeople separately builds the badge count, actions
 * and composable slots for the home screen's Friends and Me tabs, and PeopleLocals supplies the
 * CompositionLocals those screens read. OpenPendingProfile watches the deep-link holder and opens
 * a pending profile, while the current username comes from the Me state or from
 * rememberMyUsername.
 */
package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import kotlinx.coroutines.launch
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.MyProfile
import ru.cyrorio.app.feature.friends.FriendRequestsScreen
import ru.cyrorio.app.feature.friends.FriendRequestsViewModel
import ru.cyrorio.app.feature.friends.FriendsAction
import ru.cyrorio.app.feature.friends.FriendsContent
import ru.cyrorio.app.feature.friends.FriendsNavigation
import ru.cyrorio.app.feature.friends.FriendsViewModel
import ru.cyrorio.app.feature.friends.LocalBlockedPeople
import ru.cyrorio.app.feature.friends.LocalOpenPerson
import ru.cyrorio.app.feature.friends.LocalSocial
import ru.cyrorio.app.feature.friends.MutualFriendsScreen
import ru.cyrorio.app.feature.friends.MutualFriendsViewModel
import ru.cyrorio.app.feature.friends.PeopleSearchScreen
import ru.cyrorio.app.feature.friends.PeopleSearchViewModel
import ru.cyrorio.app.feature.friends.PersonNavigation
import ru.cyrorio.app.feature.friends.PersonScreen
import ru.cyrorio.app.feature.friends.PersonViewModel
import ru.cyrorio.app.feature.friends.WishItem
import ru.cyrorio.app.feature.friends.rememberInviteToApp
import ru.cyrorio.app.feature.friends.rememberShareProfile
import ru.cyrorio.app.feature.home.HomePeople
import ru.cyrorio.app.feature.place.PlaceCardScreen
import ru.cyrorio.app.feature.place.PlacePickerViewModel
import ru.cyrorio.app.feature.place.PlaceRatingViewModel
import ru.cyrorio.app.feature.profile.AnalyticsSetting
import ru.cyrorio.app.feature.profile.BlockedUsersScreen
import ru.cyrorio.app.feature.profile.BlockedUsersViewModel
import ru.cyrorio.app.feature.profile.DeleteAccountScreen
import ru.cyrorio.app.feature.profile.DeleteAccountViewModel
import ru.cyrorio.app.feature.profile.EditProfileScreen
import ru.cyrorio.app.feature.profile.EditProfileViewModel
import ru.cyrorio.app.feature.profile.License
import ru.cyrorio.app.feature.profile.LicenseTextScreen
import ru.cyrorio.app.feature.profile.LicensesScreen
import ru.cyrorio.app.feature.profile.MeContent
import ru.cyrorio.app.feature.profile.MeNavigation
import ru.cyrorio.app.feature.profile.MeViewModel
import ru.cyrorio.app.feature.profile.MyPlacesScreen
import ru.cyrorio.app.feature.profile.NotificationsScreen
import ru.cyrorio.app.feature.profile.NotificationsViewModel
import ru.cyrorio.app.feature.profile.RequisitesScreen
import ru.cyrorio.app.feature.profile.RequisitesViewModel
import ru.cyrorio.app.feature.profile.DocumentsScreen
import ru.cyrorio.app.feature.profile.SupportMenuScreen
import ru.cyrorio.app.feature.profile.SettingsNavigation
import ru.cyrorio.app.feature.profile.SettingsPage
import ru.cyrorio.app.feature.profile.SettingsScreen
import ru.cyrorio.app.feature.profile.ThemePick
import ru.cyrorio.app.feature.profile.WishlistScreen
import ru.cyrorio.app.feature.profile.WishlistViewModel

/** Opens the profile requested by a deep link, then marks it as shown. */
@Composable
fun OpenPendingProfile(graph: AppGraph, nav: NavController) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a deep
    // link that arrives in the background is acted on when the UI returns.
    val pending by graph.deepLinks.pendingProfile.collectAsStateWithLifecycle()
    // The effect is keyed on the pending value, so each new non-null username restarts it and
    // navigates once; a null value does nothing.
    LaunchedEffect(pending) {
        pending?.let {
            nav.navigate(PersonRoute(it))
            // The profile is reported as shown only after navigate has been called for it.
            graph.deepLinks.profileShown()
        }
    }
}

/** Provides the people-feature CompositionLocals: blocked people, the social repository and opening a profile. */
@Composable
fun PeopleLocals(graph: AppGraph, nav: NavController, content: @Composable () -> Unit) {
    // The blocked collection is read as state here, so every screen under content recomposes when
    // it changes.
    val blocked by graph.social.blockedNow.collectAsStateWithLifecycle()
    // Подгрузить список заблокированных один раз при первом показе.
    LaunchedEffect(Unit) { graph.social.refreshBlocked() }
    // Screens inside content read these locals instead of taking them as parameters;
    // LocalOpenPerson turns a username into a PersonRoute and passes it to nav.go.
    CompositionLocalProvider(
        LocalBlockedPeople provides blocked,
        LocalSocial provides graph.social,
        LocalOpenPerson provides { username -> nav.go(PersonRoute(username)) },
        content = content,
    )
}

/** Черновик встречи из желания: название и место (если есть), опционально с приглашённым. */
private fun WishItem.toCreateRoute(invite: String? = null) = CreateEventRoute(
    inviteUser = invite,
    title = title,
    placeId = place?.id, placeName = place?.name, placeAddress = place?.address,
    placeLat = place?.point?.lat, placeLon = place?.point?.lon,
)

/** Свой username: сначала из кэша профиля, иначе с сервера; null, если его нет. */
@Composable
private fun rememberMyUsername(graph: AppGraph): String? {
    // produceState starts at null, so callers see null until the producer finishes. A cached
    // profile skips the network call entirely. If the cache is empty and me() returns anything but
    // Success, the value stays null.
    val name by produceState<String?>(null) {
        value = graph.profile.cachedMe()?.username ?: (graph.profile.me() as? ApiResult.Success<MyProfile>)?.value?.username
    }
    // The producer has no keys, so it runs once each time this call enters composition, not on
    // every recomposition.
    return name
}

/** Состояние и содержимое вкладок «Друзья» и «Я» для главного экрана. */
@Composable
fun homePeople(graph: AppGraph, nav: NavController): HomePeople {
    // The initializer runs only when the current ViewModelStoreOwner has no FriendsViewModel yet;
    // later recompositions reuse the same instance.
    val friendsVm: FriendsViewModel = viewModel { FriendsViewModel(graph.social) }
    val friendsUi by friendsVm.state.collectAsStateWithLifecycle()
    val meVm: MeViewModel = viewModel { MeViewModel(graph.profile, graph.places, graph.split) }
    val meUi by meVm.state.collectAsStateWithLifecycle()
    // Keyed on Unit, this runs once when homePeople first enters composition.
    LaunchedEffect(Unit) { friendsVm.onAction(FriendsAction.Refresh) }   // начальная загрузка друзей и заявок
    // The loaded Me profile wins; until it has a username, the cache-or-server lookup is used, and
    // the result is null while neither has answered.
    val myUsername = meUi.profile?.username ?: rememberMyUsername(graph)
    val invite = rememberInviteToApp(myUsername)
    val shareProfile = rememberShareProfile()
    // The badge number is the length of the incoming list, for example 3 pending requests gives 3.
    val incomingRequests = friendsUi.incoming.size
    val search = { nav.navigate(PeopleSearchRoute) }
    val settings = { nav.navigate(SettingsRoute) }
    // Поделиться профилем можно только когда известен свой username.
    val share = myUsername?.let { { shareProfile(it) } }
    // Each tab is a slot that takes the modifier and bottom inset from the host, so the home
    // screen decides layout and padding.
    val friends: @Composable (Modifier, Dp) -> Unit = { modifier, bottomInset ->
        FriendsContent(
            state = friendsUi,
            onAction = FriendsViewModelOnAction(friendsVm),
            navigation = FriendsNavigation(
                onSearch = { nav.navigate(PeopleSearchRoute) },
                onRequests = { nav.navigate(FriendRequestsRoute) },
                onPerson = { nav.go(PersonRoute(it)) },
                onInvite = invite,
            ),
            modifier = modifier,
            bottomPadding = bottomInset,
        )
    }
    // The Me tab's slot is built the same way, but its callbacks open the profile-related routes
    // and a calendar flagged as opened from the profile.
    val me: @Composable (Modifier, Dp) -> Unit = { modifier, bottomInset ->
        MeContent(
            state = meUi,
            onRefresh = MeViewModelRefresh(meVm),
            navigation = MeNavigation(
                onEdit = { nav.navigate(EditProfileRoute) },
                onCalendar = { nav.navigate(CalendarRoute(fromProfile = true)) },
                onPlaces = { nav.navigate(MyPlacesRoute) },
                onWishlist = { nav.navigate(WishlistRoute) },
                onPerson = { nav.go(PersonRoute(it)) },
                onRequisites = { nav.navigate(RequisitesRoute) },
                onSettings = { nav.navigate(SettingsRoute) },
            ),
            modifier = modifier,
            bottomPadding = bottomInset,
        )
    }
    // The arguments are positional, so their order must match the HomePeople constructor.
    return HomePeople(incomingRequests, search, settings, share, friends, me)
}

/** Экраны раздела «Люди»: друзья (поиск/заявки/профиль), профиль (редактирование/хотелки/мои
 *  места/общие друзья/реквизиты), настройки (документы/уведомления/блоки/удаление), поддержка. */
fun NavGraphBuilder.peopleScreens(graph: AppGraph, nav: NavController) {
    // Destinations are registered in this order: friends, profile, settings, then support.
    friendScreens(graph, nav)
    profileScreens(graph, nav)
    settingsScreens(graph, nav)
    supportScreens(graph, nav)
}

private fun NavGraphBuilder.friendScreens(graph: AppGraph, nav: NavController) {
    composable<PeopleSearchRoute> {
        val invite = rememberInviteToApp(rememberMyUsername(graph))
        val vm: PeopleSearchViewModel = viewModel { PeopleSearchViewModel(graph.social) }
        // The positional callbacks go back, open the chosen person's profile, then invite to the
        // app.
        PeopleSearchScreen(vm, { nav.popBackStack() }, { nav.go(PersonRoute(it)) }, invite)
    }
    composable<FriendRequestsRoute> {
        val vm: FriendRequestsViewModel = viewModel { FriendRequestsViewModel(graph.social) }
        // The last callback opens people search from the requests screen.
        FriendRequestsScreen(vm, { nav.popBackStack() }, { nav.go(PersonRoute(it)) }, { nav.navigate(PeopleSearchRoute) })
    }
    composable<PersonRoute> { entry ->
        val route = entry.toRoute<PersonRoute>()
        // toRoute decodes the typed arguments from the back stack entry. Each PersonRoute entry
        // has its own view model store, so two profiles on the stack get separate view models.
        val vm: PersonViewModel = viewModel { PersonViewModel(route.username, graph.social, CurrentUserId(graph.me)) }
        // For an event invite, a given lean WishItem prefills the draft with its title and place
        // plus the invited profile id; without one, only the invite is set.
        PersonScreen(
            viewModel = vm,
            social = graph.social,
            navigation = PersonNavigation(
                onBack = { nav.popBackStack() },
                onFind = { nav.navigate(PeopleSearchRoute) },
                onInviteToEvent = { profileId, lean -> nav.navigate(lean?.toCreateRoute(invite = profileId) ?: CreateEventRoute(inviteUser = profileId)) },
                onOpenEvent = { nav.go(EventRoute(it)) },
                onMutual = { nav.navigate(MutualFriendsRoute(it)) },
            ),
        )
    }
}

/**
 * Registers the profile-side destinations: edit, wishlist, my places, mutual friends, place card
 * and requisites.
 */
private fun NavGraphBuilder.profileScreens(graph: AppGraph, nav: NavController) {
    composable<EditProfileRoute> {
        val vm: EditProfileViewModel = viewModel { EditProfileViewModel(graph.profile, graph.auth, graph.avatars) }
        EditProfileScreen(vm, { nav.popBackStack() })
    }
    composable<WishlistRoute> {
        val vm: WishlistViewModel = viewModel { WishlistViewModel(graph.profile) }
        // This is a factory, not an instance: every call builds a new picker with no point to start near.
        val pick = { PlacePickerViewModel(graph.places, near = null, ratings = graph.placeReviews) }   // поиск мест для выбора места желания
        // A chosen wish becomes a CreateEventRoute prefilled from its title and place, with no
        // invitee.
        WishlistScreen(vm, pick, { nav.popBackStack() }, { wish -> nav.navigate(wish.toCreateRoute()) })
    }
    composable<MyPlacesRoute> {
        val pick = { PlacePickerViewModel(graph.places, near = null, ratings = graph.placeReviews) }
        // The same factory creates the screen's own view model, once per entry through viewModel,
        // and any further pickers MyPlacesScreen builds by calling pick.
        val vm: PlacePickerViewModel = viewModel { pick() }
        MyPlacesScreen(vm, pick, { nav.popBackStack() }, { place -> nav.navigate(PlaceCardRoute(place.id)) })
    }
    composable<MutualFriendsRoute> { entry ->
        val username = entry.toRoute<MutualFriendsRoute>().username
        // The key contains the username, for example mutual- followed by the username, so
        // different users get distinct view models within one store.
        val vm: MutualFriendsViewModel = viewModel(key = "mutual-$username") {
            MutualFriendsViewModel(username, graph.social)
        }
        MutualFriendsScreen(vm, { nav.popBackStack() }, { nav.go(PersonRoute(it)) })
    }
    composable<PlaceCardRoute> { entry ->
        val id = entry.toRoute<PlaceCardRoute>().id
        // Keyed by place id in the same way; eventId is null because the card is opened outside
        // any event.
        val vm: PlaceRatingViewModel = viewModel(key = "place-card-$id") {
            PlaceRatingViewModel(id, eventId = null, repository = graph.placeReviews)
        }
        // Creating an event from the card copies the place's id, name and address. Latitude and
        // longitude stay null when the place has no point.
        PlaceCardScreen(vm, PlaceStyleUrl(graph.places), { nav.popBackStack() }, { place -> nav.navigate(CreateEventRoute(placeId = place.id, placeName = place.name, placeAddress = place.address, placeLat = place.point?.lat, placeLon = place.point?.lon)) })
    }
    composable<RequisitesRoute> {
        val vm: RequisitesViewModel = viewModel { RequisitesViewModel(graph.split) }
        RequisitesScreen(vm, { nav.popBackStack() })
    }
}

/**
 * Registers the settings, support, documents, licenses, notifications, blocked-users and
 * delete-account destinations.
 */
private fun NavGraphBuilder.settingsScreens(graph: AppGraph, nav: NavController) {
    composable<SettingsRoute> {
        SettingsEntry(graph, nav)
    }
    composable<SupportMenuRoute> {
        // replies stays null until NewRepliesProducer supplies a count.
        val replies by produceState<Int?>(null, producer = NewRepliesProducer(graph))
        SupportMenuScreen(replies, { nav.popBackStack() }, { nav.navigate(FeedbackRoute) }, { nav.navigate(TicketsRoute) })
    }
    composable<DocumentsRoute> {
        DocumentsScreen({ nav.popBackStack() }, { nav.navigate(LicensesRoute) })
    }
    composable<LicensesRoute> {
        // The license travels in the route as its enum name and is matched back against
        // License.entries on the text screen.
        LicensesScreen({ nav.popBackStack() }, { nav.navigate(LicenseTextRoute(it.name)) })
    }
    composable<LicenseTextRoute> { entry ->
        val license = License.entries.find { it.name == entry.toRoute<LicenseTextRoute>().license }
        // A route whose name matches no License entry draws nothing.
        if (license != null) LicenseTextScreen(license, { nav.popBackStack() })
    }
    composable<NotificationsRoute> {
        val vm: NotificationsViewModel = viewModel { NotificationsViewModel(graph.profile) }
        NotificationsScreen(vm, { nav.popBackStack() })
    }
    composable<BlockedUsersRoute> {
        val vm: BlockedUsersViewModel = viewModel { BlockedUsersViewModel(graph.social) }
        BlockedUsersScreen(vm, { nav.popBackStack() }, { nav.go(PersonRoute(it)) })
    }
    composable<DeleteAccountRoute> {
        val scope = rememberCoroutineScope()
        val vm: DeleteAccountViewModel = viewModel { DeleteAccountViewModel(graph.profile) }
        // The view model has requested the deletion; once it is done, this signs out. The scope is
        // tied to this destination, so leaving it cancels the sign-out if not yet run.
        DeleteAccountScreen(vm, { nav.popBackStack() }, {
            // LogoutAction(graph) builds the action and the trailing call runs it inside the
            // coroutine.
            scope.launch { LogoutAction(graph)() }
        })
    }
}

@Composable
private fun SettingsEntry(graph: AppGraph, nav: NavController) {
    // Coroutines launched from this scope are cancelled when SettingsEntry leaves composition,
    // including a logout still in progress.
    val scope = rememberCoroutineScope()
    val blocked by graph.social.blockedNow.collectAsStateWithLifecycle()
    // Holds the failure of "log out everywhere" on display; null means none is shown. Plain
    // remember does not keep it across activity recreation.
    val failure = remember { mutableStateOf<UiText?>(null) }
    // Analytics and theme are read from flows and written back through method references, so the
    // toggles always show the stored values.
    val analyticsOn by graph.analytics.on.collectAsStateWithLifecycle()
    val theme by graph.theme.mode.collectAsStateWithLifecycle()
    val replies by produceState<Int?>(null, producer = NewRepliesProducer(graph))   // точка «Поддержки» в строке настроек
    // LogoutAllAction receives the failure holder so it can set an error, which SettingsScreen
    // displays. onFailureShown then resets it to null so the same error is not shown again. Each
    // settings page is mapped to exactly one route.
    SettingsScreen(
        newReplies = replies,
        version = graph.config.appVersion,
        blocked = blocked.size,
        navigation = SettingsNavigation(
            onBack = { nav.popBackStack() },
            onOpen = { page ->
                when (page) {
                    SettingsPage.Notifications -> nav.navigate(NotificationsRoute)
                    SettingsPage.Blocked -> nav.navigate(BlockedUsersRoute)
                    SettingsPage.Support -> nav.navigate(SupportMenuRoute)
                    SettingsPage.Documents -> nav.navigate(DocumentsRoute)
                    SettingsPage.Delete -> nav.navigate(DeleteAccountRoute)
                }
            },
            onLogout = { scope.launch { LogoutAction(graph)() } },
            onLogoutEverywhere = { scope.launch { LogoutAllAction(graph, failure)() } },
        ),
        analytics = AnalyticsSetting(analyticsOn, graph.analytics::setOn),
        theme = ThemePick(theme, graph.theme::set),
        failure = failure.value,
        onFailureShown = { failure.value = null },
    )
}
