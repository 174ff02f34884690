/*
 * Renders the friends tab. FriendsContent refreshes on entry and when stale, then picks one of
 * four bodies from FriendsState: a full-screen problem, a loading skeleton, an empty state, or the
 * list. It also overlays an error toast taken from state.toast. The friend chosen for removal is
 * kept in local Compose state, not in FriendsState; it opens RemoveFriendDialog, and confirming
 * sends FriendsAction.Remove through onAction. FriendsList lays out an optional problem banner,
 * then an optional requests plate built by RequestsPlate, then one row per friend.
 */
package ru.cyrorio.app.feature.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.friends_empty_text
import cyrorio.shared.generated.resources.friends_empty_title
import cyrorio.shared.generated.resources.friends_find
import cyrorio.shared.generated.resources.friends_invite
import cyrorio.shared.generated.resources.friends_remove
import cyrorio.shared.generated.resources.friends_remove_text
import cyrorio.shared.generated.resources.friends_remove_title
import cyrorio.shared.generated.resources.friends_requests
import cyrorio.shared.generated.resources.friends_requests_more
import cyrorio.shared.generated.resources.friends_requests_sent
import cyrorio.shared.generated.resources.people_cancel
import cyrorio.shared.generated.resources.people_error_text
import cyrorio.shared.generated.resources.retry
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.AvatarStack
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.IconButton
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.OfflineBanner
import ru.cyrorio.app.core.designsystem.PeopleSkeleton
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.navigation.RefreshWhenStale
import ru.cyrorio.app.feature.home.firstName

/** Кнопка «Найти друзей» в шапке: иконка на акцентном фоне. */
@Composable
fun FindPeopleButton(onClick: () -> Unit) {
    // Uses the same label string as the primary button of the empty state, with an onAccent icon
    // on an accent background.
    IconButton(CyrorioIcons.personAdd, stringResource(Res.string.friends_find), onClick, tint = CyrorioTheme.colors.onAccent, background = CyrorioTheme.colors.accent)
}

/** Таб целиком: состояние, тост ошибки, подтверждение удаления. */
@Composable
fun FriendsContent(
    state: FriendsState,
    onAction: (FriendsAction) -> Unit,
    navigation: FriendsNavigation,
    modifier: Modifier,
    bottomPadding: Dp,
) {
    // Null means no dialog. Because it is held with remember rather than rememberSaveable, a
    // pending confirmation does not survive a configuration change.
    var pendingRemoval by remember { mutableStateOf<PersonItem?>(null) }
    // Keying on Unit runs this once each time FriendsContent enters composition, so every visit to
    // the tab asks for fresh data.
    LaunchedEffect(Unit) { onAction(FriendsAction.Refresh) }
    // Sends the same Refresh action from RefreshWhenStale's callback, so its staleness trigger and
    // the initial load share one path in the action handler.
    RefreshWhenStale { onAction(FriendsAction.Refresh) }
    Box(modifier = modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            val problem = state.problem
            // Branch order matters. With loaded false, no friends and two incoming requests, the
            // skeleton wins. With loaded true and the same lists, the list shows only the plate.
            // Outgoing requests are not checked here, so friends and incoming both empty fall to
            // the empty state even when requests were sent.
            when {
                // A problem takes over the screen only when there is nothing to show; otherwise
                // FriendsList reports it as a banner above the loaded rows.
                problem != null && state.friends.isEmpty() && state.incoming.isEmpty() ->
                    ProblemBlock(problem, { onAction(FriendsAction.Refresh) })
                // The skeleton appears only before the first load and only while friends is empty,
                // so cached friends stay visible during a reload.
                !state.loaded && state.friends.isEmpty() ->
                    PeopleSkeleton()
                state.friends.isEmpty() && state.incoming.isEmpty() ->
                    FriendsEmpty(navigation)
                else ->
                    FriendsList(state, onAction, navigation, bottomPadding, { pendingRemoval = it })
            }
        }

        // Declared after the Column inside the Box, so it draws on top of the list. Every toast is
        // shown as Notice.Error, and a null toast passes a null message. Dismissal sends
        // ToastShown back so the state can clear it.
        Toast(
            state.toast?.let { ToastMessage(it.resolve(), Notice.Error) },
            onDismiss = { onAction(FriendsAction.ToastShown) },
            bottomPadding = bottomPadding,
        )
    }

    // Placed outside the Box, so the dialog is not tied to the tab's layout. Dismissing resets
    // pendingRemoval to null, which removes the dialog from composition.
    pendingRemoval?.let { person ->
        RemoveFriendDialog(
            person = person,
            onConfirm = { onAction(FriendsAction.Remove(person)) },
            onDismiss = { pendingRemoval = null },
        )
    }
}

/** Подтверждение удаления друга с его именем. */
@Composable
fun RemoveFriendDialog(person: PersonItem, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Visibility is passed as true because the caller composes this dialog only while a person is
    // pending. The destructive flag marks the confirm action as a removal.
    ConfirmDialog(
        true,
        title = stringResource(Res.string.friends_remove_title),
        text = stringResource(Res.string.friends_remove_text, person.shownName),
        confirmText = stringResource(Res.string.friends_remove),
        cancelText = stringResource(Res.string.people_cancel),
        destructive = true,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
    )
}

/** Пусто: иконка, заголовок, текст и две кнопки — «Найти друзей» и вторичная «Пригласить».
 * Содержимое прокручивается.
 */
@Composable
private fun FriendsEmpty(navigation: FriendsNavigation) {
    // The vertical scroll keeps both buttons reachable when the screen is too short for the icon,
    // title and text.
    EmptyState(
        icon = CyrorioIcons.personAdd,
        title = stringResource(Res.string.friends_empty_title),
        text = stringResource(Res.string.friends_empty_text),
        modifier = Modifier.verticalScroll(rememberScrollState()),
    ) {
        // This is the primary action and leads to search through navigation.onSearch.
        CyrorioButton(
            text = stringResource(Res.string.friends_find),
            onClick = navigation.onSearch,
            modifier = Modifier.fillMaxWidth(),
        )
        // This uses the Secondary style so it sits visually below the search button, and it leads
        // to navigation.onInvite.
        CyrorioButton(
            text = stringResource(Res.string.friends_invite),
            onClick = navigation.onInvite,
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Secondary,
        )
    }
}

/** Список: баннер проблемы (если есть), плашка запросов (если есть), ниже — друзья. */
@Composable
private fun FriendsList(
    state: FriendsState,
    onAction: (FriendsAction) -> Unit,
    navigation: FriendsNavigation,
    bottomPadding: Dp,
    onRemove: (PersonItem) -> Unit,
) {
    // The bottom padding is s4 plus the caller's bottomPadding, so the last row can scroll clear
    // of whatever occupies that space.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = CyrorioTheme.spacing.s4,
            top = CyrorioTheme.spacing.s3,
            end = CyrorioTheme.spacing.s4,
            bottom = CyrorioTheme.spacing.s4 + bottomPadding,
        ),
    ) {
        // Offline gets its own banner, and any other non-null problem gets the generic error
        // banner. Both retry by sending Refresh.
        when (state.problem) {
            LoadProblem.Offline -> item {
                OfflineBanner(
                    onRetry = { onAction(FriendsAction.Refresh) },
                    modifier = Modifier.padding(bottom = CyrorioTheme.spacing.s3),
                )
            }
            null -> Unit
            else -> item {
                Banner(
                    text = stringResource(Res.string.people_error_text),
                    modifier = Modifier.padding(bottom = CyrorioTheme.spacing.s3),
                    actionLabel = stringResource(Res.string.retry),
                    onAction = { onAction(FriendsAction.Refresh) },
                )
            }
        }

        // Плашка запросов: входящие, а если их нет — исходящие.
        if (state.incoming.isNotEmpty() || state.outgoing.isNotEmpty()) {
            // When incoming is empty, the plate shows outgoing instead. For example, zero incoming
            // and three outgoing give a plate of three people with the plural "sent" title and a
            // muted badge.
            item {
                val incomingList = state.incoming
                RequestsPlate(
                    people = incomingList.ifEmpty { state.outgoing },
                    incoming = incomingList.isNotEmpty(),
                    onClick = navigation.onRequests,
                    modifier = Modifier.padding(bottom = CyrorioTheme.spacing.s3),
                )
            }
        }

        // Rows are keyed by person.id, so Compose can keep row state across reordering; LazyColumn
        // rejects duplicate keys. The item's own value is ignored. FriendListItemContent receives
        // the whole list and is then invoked with the item scope and the index.
        itemsIndexed(state.friends, key = { _, friend -> friend.person.id }) { index, _ ->
            FriendListItemContent(
                items = state.friends,
                state = state,
                onRemove = onRemove,
                navigation = navigation,
                onAction = onAction,
            )(this, index)
        }
    }
}

/** Плашка запросов: стек до трёх аватаров, заголовок, имена первых двух (и сколько ещё), бейдж
 *  числа — акцентный для входящих, приглушённый для исходящих — и шеврон.
 */
@Composable
private fun RequestsPlate(
    people: List<PersonItem>,
    incoming: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CyrorioTheme.colors
    // Incoming requests use a fixed title. Outgoing requests use a plural form chosen by the
    // count.
    val title = if (incoming) stringResource(Res.string.friends_requests)
    else pluralStringResource(Res.plurals.friends_requests_sent, people.size)
    // Shows the first names of at most two people, separated by a comma and a space.
    val names = people.take(2).joinToString(", ") { firstName(it.shownName) }
    // With five people, more is 3 and the subtitle uses the "more" format with "A, B" and 3. With
    // two people it is 0, and with one it is -1, so only the names are shown.
    val more = people.size - 2
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(colors.accent.copy(alpha = PLATE_TINT))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // The stack shows at most STACK_MAX avatars at 34 dp, ringed in the background color.
        AvatarStack(
            people = people.take(STACK_MAX).map { AvatarData(name = it.shownName, photoUrl = it.avatarUrl, deleted = it.deleted) },
            size = 34.dp,
            ringColor = colors.bg,
        )
        // The weight lets the text column absorb the leftover width and ellipsize, while the badge
        // and chevron keep their natural size.
        Column(Modifier.weight(1f)) {
            Text(title, style = CyrorioTheme.typography.headline, color = colors.ink)
            Text(
                text = if (more > 0) stringResource(Res.string.friends_requests_more, names, more) else names,
                style = CyrorioTheme.typography.subhead,
                color = colors.inkMuted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The badge shows the full count, not the capped avatar number. Incoming requests get
        // accent colors and outgoing requests get muted ones.
        Text(
            text = people.size.toString(),
            modifier = Modifier
                .clip(CircleShape)
                .background(if (incoming) colors.accent else colors.bgFill)
                .padding(horizontal = CyrorioTheme.spacing.s3, vertical = 3.dp),
            style = CyrorioTheme.typography.footnote,
            color = if (incoming) colors.onAccent else colors.inkMuted,
        )
        // The chevron has a null description because the whole Row is already clickable with
        // Role.Button.
        Icon(
            CyrorioIcons.chevronRight,
            null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = colors.inkMuted,
        )
    }
}

/**
 * This alpha is applied to the accent color to tint the plate background.
 */
private const val PLATE_TINT = 0.12f
private const val STACK_MAX = 3

/** Радиус плашек/карточек списков друзей. */
internal val CARD_RADIUS = 20.dp
