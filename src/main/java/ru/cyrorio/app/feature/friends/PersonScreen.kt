/*
 * Draws another user's profile from the state in PersonViewModel. The header always appears. Below
 * it comes one of four things: a not-found empty state, the loaded profile body, an error block
 * with retry, or a skeleton. A local `sheet` value chooses which sheet PersonSheets shows. Menu
 * actions swap it to Remove, Report or Block, and each sheet's dismiss sets it back to null, so at
 * most one sheet is open. Inside the body, the current Relation decides which buttons appear.
 * Those buttons call view-model actions such as add, cancelRequest, acceptOrDecline and unblock,
 * and the state's `busy` flag drives their loading spinners.
 */
package ru.cyrorio.app.feature.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.blocked_unblock
import cyrorio.shared.generated.resources.friends_find
import cyrorio.shared.generated.resources.friends_remove
import cyrorio.shared.generated.resources.person_add
import cyrorio.shared.generated.resources.person_block
import cyrorio.shared.generated.resources.person_blocked_text
import cyrorio.shared.generated.resources.person_blocked_title
import cyrorio.shared.generated.resources.person_cancel_request
import cyrorio.shared.generated.resources.person_invite
import cyrorio.shared.generated.resources.person_invite_short
import cyrorio.shared.generated.resources.person_more
import cyrorio.shared.generated.resources.person_not_found
import cyrorio.shared.generated.resources.person_not_found_text
import cyrorio.shared.generated.resources.person_share
import cyrorio.shared.generated.resources.person_wants
import cyrorio.shared.generated.resources.person_wishlist_after
import cyrorio.shared.generated.resources.person_wishlist_title
import cyrorio.shared.generated.resources.people_cancel
import cyrorio.shared.generated.resources.report_person
import cyrorio.shared.generated.resources.requests_accept
import cyrorio.shared.generated.resources.requests_decline
import cyrorio.shared.generated.resources.search_sent
import org.jetbrains.compose.resources.StringResource
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.GroupList
import ru.cyrorio.app.core.designsystem.HeaderButton
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.designsystem.shareIcon
import ru.cyrorio.app.feature.profile.ProfileSkeleton

/** Экран чужого профиля: шапка, связь с человеком и листы действий. */
@Composable
fun PersonScreen(viewModel: PersonViewModel, social: SocialRepository, navigation: PersonNavigation) {
    // Collected with lifecycle awareness, so the screen stops taking state updates while the
    // lifecycle is below STARTED, which is the default minimum state for
    // collectAsStateWithLifecycle.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val person = state.person
    // Screen-local sheet choice kept with plain remember, not rememberSaveable, so an open sheet
    // is not restored after the activity is recreated. Null means no sheet is shown.
    var sheet by remember { mutableStateOf<PersonSheet?>(null) }
    Box(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Returns a function taking a username. It is only invoked from the share button,
            // which itself appears only when the loaded person has a non-null username.
            val shareProfile = rememberShareProfile()
            ScreenHeader(
                title = "",
                onBack = navigation.onBack,
                trailing = {
                    person?.person?.username?.let { username ->
                        HeaderButton(shareIcon, stringResource(Res.string.person_share), { shareProfile(username) })
                    }
                    if (person != null && !state.isMe) {
                        // The "more" menu is offered only once a person is loaded and the profile
                        // is not the viewer's own, so PersonMenu never opens for oneself.
                        HeaderButton(CyrorioIcons.more, stringResource(Res.string.person_more), { sheet = PersonSheet.Menu })
                    }
                },
            )
            // Binding state.problem to a local lets the `problem != null` branch smart-cast it.
            // Branch order sets priority: notFound wins over everything, and a loaded person wins
            // over a problem. So with person present and problem set, the body is still shown, and
            // the skeleton appears only when there is no person, no problem and no notFound flag.
            state.problem.let { problem ->
                when {
                    state.notFound -> EmptyState(
                        icon = CyrorioIcons.search,
                        title = stringResource(Res.string.person_not_found),
                        text = stringResource(Res.string.person_not_found_text),
                        art = {},
                        actions = {
                            CyrorioButton(
                                text = stringResource(Res.string.friends_find),
                                onClick = navigation.onFind,
                            )
                        },
                    )
                    person != null -> PersonBody(person, state, viewModel, navigation)
                    // Retry simply re-runs viewModel.load. The state that load produces decides
                    // which branch renders next.
                    problem != null -> ProblemBlock(problem, viewModel::load)
                    else -> ProfileSkeleton(Modifier, false)
                }
            }
        }
        // A pending toast is resolved to text and always shown with the error style. Passing null
        // hides the toast, and toastShown is the callback through which the toast reports it has
        // been displayed.
        Toast(state.toast?.let { ToastMessage(it.resolve(), Notice.Error) }, viewModel::toastShown)
    }
    // Sheets are composed outside the Column so they overlay the content, and only while a person
    // is loaded. If person turns null while `sheet` is set, nothing is drawn, but the choice is
    // kept and the sheet reappears once a person is loaded again.
    person?.let { loadedPerson ->
        PersonSheets(sheet = sheet, person = loadedPerson, viewModel = viewModel, social = social, onSheet = { sheet = it })
    }
}

/** Листы экрана: меню, удаление из друзей, блокировка и жалоба. */
@Composable
private fun PersonSheets(
    sheet: PersonSheet?,
    person: PublicPerson,
    viewModel: PersonViewModel,
    social: SocialRepository,
    onSheet: (PersonSheet?) -> Unit,
) {
    // Every branch except null passes a dismiss lambda that calls onSheet(null). The Menu branch
    // passes onSheet itself, so picking an action replaces the menu with that sheet rather than
    // stacking them.
    when (sheet) {
        null -> Unit
        PersonSheet.Menu -> PersonMenu(person, onDismiss = { onSheet(null) }, onSheet = onSheet)
        PersonSheet.Remove -> RemoveFriendDialog(person.person, viewModel::remove) { onSheet(null) }
        PersonSheet.Block -> BlockSheet(person.person, viewModel::block) { onSheet(null) }
        // The report targets the user by id, with shown name and handle for display. Passing
        // viewModel::block lets the report flow also block the person through the same action the
        // Block sheet uses.
        PersonSheet.Report -> ReportSheet(
            subject = ReportSubject(
                ReportTarget.User,
                person.person.id,
                person.person.shownName,
                person.person.handle(),
            ),
            social = social,
            onBlock = viewModel::block,
        ) { onSheet(null) }
    }
}

/** Меню «Ещё»: удалить из друзей (только другу), пожаловаться, заблокировать
 *  (кроме уже заблокированного). */
@Composable
private fun PersonMenu(person: PublicPerson, onDismiss: () -> Unit, onSheet: (PersonSheet) -> Unit) {
    // Actions are built per relation. Friends gets Remove, Report and Block, in that order.
    // Blocked gets Report only. None, RequestSent, RequestReceived and Unknown get Report and
    // Block.
    val actions = buildList {
        if (person.relation == Relation.Friends) {
            add(SheetAction(stringResource(Res.string.friends_remove), destructive = true, onClick = { onSheet(PersonSheet.Remove) }))
        }
        add(SheetAction(stringResource(Res.string.report_person), destructive = true, onClick = { onSheet(PersonSheet.Report) }))
        if (person.relation != Relation.Blocked) {
            add(SheetAction(stringResource(Res.string.person_block), destructive = true, onClick = { onSheet(PersonSheet.Block) }))
        }
    }
    // Visibility is always true because this composable exists only while `sheet` equals Menu.
    // Hiding it means clearing `sheet` through onDismiss.
    ActionSheet(
        visible = true,
        title = person.person.shownName,
        actions = actions,
        onDismiss = onDismiss,
        message = person.person.handle(),
        cancelText = stringResource(Res.string.people_cancel),
    )
}

/** Тело экрана: шапка профиля, связь, общие события и хотелки. */
@Composable
private fun PersonBody(person: PublicPerson, state: PersonState, viewModel: PersonViewModel, navigation: PersonNavigation) {
    // Scroll position is remembered across recompositions of the body but starts at the top
    // whenever PersonBody first enters composition.
    val scroll = rememberScrollState()
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(scroll)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Лаймовая рамка снимков — только у друга.
        ProfileHero(
            name = person.person.shownName,
            avatarUrl = person.person.avatarUrl,
            seed = person.person.id,
            handle = person.person.handle(),
            frame = if (person.relation == Relation.Friends) CoverPalette.lime else CyrorioTheme.colors.accent,
        )
        // Bio is skipped when it is empty or whitespace-only, and for blocked people even when
        // present.
        if (person.bio.isNotBlank() && person.relation != Relation.Blocked) {
            Text(person.bio, color = CyrorioTheme.colors.inkMuted, style = CyrorioTheme.typography.callout, textAlign = TextAlign.Center)
        }
        when {
            // На своём профиле кнопок связи нет, только пометка.
            state.isMe -> PersonNote(CyrorioIcons.eye, selfNote)
            else -> {
                // The relation block's invite passes a null wish, meaning an invite not tied to a
                // wishlist item. Wish rows below pass their own wish instead.
                RelationBlock(person, state.busy, viewModel) { navigation.onInviteToEvent(person.person.id, null) }
                if (person.relation != Relation.Blocked) {
                    // Tapping the shared tiles navigates to mutual content only when the person
                    // has a username. Otherwise the tap does nothing.
                    TogetherTiles(person.together) { person.person.username?.let(navigation.onMutual) }
                    // The last shared event card appears only when `together.last` exists, and
                    // tapping it opens that event by id.
                    person.together.last?.let { last -> LastTogetherCard(last) { navigation.onOpenEvent(last.id) } }
                }
                // Only strangers (Relation.None) see the lock note. Friends see wishes instead,
                // and other relations see neither.
                if (person.relation == Relation.None) PersonNote(CyrorioIcons.lock, wantsLocked)
                // Хотелки видны только другу.
                if (person.relation == Relation.Friends && state.wishes.isNotEmpty()) {
                    Text(
                        stringResource(Res.string.person_wishlist_title),
                        color = CyrorioTheme.colors.ink,
                        style = CyrorioTheme.typography.title3,
                        modifier = Modifier.fillMaxWidth()
                            .padding(start = CyrorioTheme.spacing.s1, top = CyrorioTheme.spacing.s2),
                    )
                    // Each row receives its index along with the wish. Its compact button starts
                    // an event invite carrying this person's id and that specific wish.
                    GroupList(items = state.wishes, inset = 62.dp) { index, wish ->
                        WishRow(wish, index) {
                            CyrorioButton(
                                text = stringResource(Res.string.person_invite_short),
                                onClick = { navigation.onInviteToEvent(person.person.id, wish) },
                                compact = true,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Блок действий по текущей связи с человеком. */
@Composable
private fun RelationBlock(person: PublicPerson, busy: Boolean, viewModel: PersonViewModel, onInvite: () -> Unit) {
    // One full-width modifier is shared by the single-button relation states.
    val modifier = Modifier.fillMaxWidth()
    // Exhaustive over Relation. Unknown renders no actions at all, and `busy` is forwarded only to
    // the buttons that start a request.
    when (person.relation) {
        Relation.None -> CyrorioButton(
            text = stringResource(Res.string.person_add),
            onClick = viewModel::add,
            modifier = modifier,
            loading = busy,
        )
        Relation.Friends -> {
            CyrorioButton(
                text = stringResource(Res.string.person_invite),
                onClick = onInvite,
                modifier = modifier,
            )
            // The friends-since line comes from the shared `together` data, not from the relation
            // itself.
            FriendsSinceLine(person.together.friendsSince)
        }
        // For an outgoing request the page shows a title, a secondary cancel button and a note
        // below it.
        Relation.RequestSent -> {
            RelationTitle(Res.string.search_sent)
            CyrorioButton(
                text = stringResource(Res.string.person_cancel_request),
                onClick = viewModel::cancelRequest,
                modifier = modifier,
                style = ButtonStyle.Secondary,
                loading = busy,
            )
            RelationNote(Res.string.person_wishlist_after)
        }
        // The accept/decline layout is delegated to IncomingRequest, which sends true or false to
        // the same acceptOrDecline action.
        Relation.RequestReceived -> IncomingRequest(busy, viewModel)
        // A blocked person gets only an explanation and an unblock action. The caller also hides
        // the bio, shared tiles and wishes in this state.
        Relation.Blocked -> BlockedPerson(busy, viewModel)
        Relation.Unknown -> Unit
    }
}

/** Приглушённая подпись под блоком связи. */
@Composable
private fun RelationNote(text: StringResource) {
    // Muted footnote text, used under the request-sent buttons.
    Text(stringResource(text), color = CyrorioTheme.colors.inkMuted, style = CyrorioTheme.typography.footnote)
}

/** Заголовок блока связи. */
@Composable
private fun RelationTitle(text: StringResource) {
    // Headline-style title shown above relation actions for pending requests.
    Text(stringResource(text), color = CyrorioTheme.colors.ink, style = CyrorioTheme.typography.headline)
}

/** Входящая заявка в друзья: принять или отклонить. */
@Composable
private fun IncomingRequest(busy: Boolean, viewModel: PersonViewModel) {
    // The title sits above a row in which both buttons call the same view-model method with a
    // different flag.
    RelationTitle(Res.string.person_wants)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // Equal weight(1f) on both buttons splits the row width in half. Accept passes true, and
        // it alone shows the busy spinner.
        CyrorioButton(
            text = stringResource(Res.string.requests_accept),
            onClick = { viewModel.acceptOrDecline(true) },
            modifier = Modifier.weight(1f),
            loading = busy,
        )
        CyrorioButton(
            text = stringResource(Res.string.requests_decline),
            onClick = { viewModel.acceptOrDecline(false) },
            style = ButtonStyle.Secondary,
            modifier = Modifier.weight(1f),
        )
    }
}

/** Заблокированный человек: пояснение плюс единственное действие — разблокировать. */
@Composable
private fun BlockedPerson(busy: Boolean, viewModel: PersonViewModel) {
    // Neutral banner explaining the blocked state, placed above the only available action.
    Banner(
        text = stringResource(Res.string.person_blocked_text),
        notice = Notice.Neutral,
        title = stringResource(Res.string.person_blocked_title),
    )
    // Unblocking calls viewModel.unblock, and the button shows a spinner while `busy` is set.
    CyrorioButton(
        text = stringResource(Res.string.blocked_unblock),
        onClick = viewModel::unblock,
        modifier = Modifier.fillMaxWidth(),
        style = ButtonStyle.Secondary,
        loading = busy,
    )
}
