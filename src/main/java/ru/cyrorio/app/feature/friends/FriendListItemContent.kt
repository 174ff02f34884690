/*
 * Draws one friend row of a lazy list as a composable function object called with the item scope
 * and index. It joins the person's handle and friendship date into a note, rounds only the outer
 * corners of the first and last rows so the rows form one card, and puts a divider above each row
 * after the first. Reaching the last row before the end triggers a next-page request.
 */
package ru.cyrorio.app.feature.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.friends_since

import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.personLineInset

class FriendListItemContent(
    private val items: List<FriendItem>,
    private val state: FriendsState,
    private val onRemove: (PersonItem) -> Unit,
    private val navigation: FriendsNavigation,
    private val onAction: (FriendsAction) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val since = stringResource(Res.string.friends_since, shortDate(item.since))
        // A null handle is dropped, leaving only the date text with no separator.
        val note = listOfNotNull(item.person.handle(), since).joinToString(" · ")
        val top = if (index == 0) CARD_RADIUS else 0.dp
        val bottom = if (index == state.friends.lastIndex) CARD_RADIUS else 0.dp
        if (index > 0) ListDivider(Modifier.background(CyrorioTheme.colors.bgRaised), inset = personLineInset)
        // Taps and long presses are off for deleted persons, and a tap with a null username does
        // nothing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(top, top, bottom, bottom))
                .background(CyrorioTheme.colors.bgRaised)
                .combinedClickable(
                    enabled = !item.person.deleted,
                    onClick = { navigation.onPerson(item.person.username ?: return@combinedClickable) },
                    onLongClick = { onRemove(item.person) },
                ),
        ) { PersonRow(item.person, note, null) }
        // Дошли до последней строки — подгрузить следующую пачку
        if (index == state.friends.lastIndex && !state.endReached) {
            // Keyed on the list size, so it fires once per loaded page and runs again only after
            // the list grows.
            LaunchedEffect(state.friends.size) { onAction(FriendsAction.LoadMore) }
        }
    }
}
