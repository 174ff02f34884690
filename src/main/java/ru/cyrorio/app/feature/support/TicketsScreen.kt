package ru.cyrorio.app.feature.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.tickets_write
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cyrorio.shared.generated.resources.retry
import cyrorio.shared.generated.resources.settings_write
import cyrorio.shared.generated.resources.tickets_empty_text
import cyrorio.shared.generated.resources.tickets_empty_title
import cyrorio.shared.generated.resources.tickets_new_reply
import cyrorio.shared.generated.resources.tickets_title
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.ErrorScreen
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.feature.friends.shortDate

/** Подпись кнопки «Написать» на экране обращений (цвет accentInk). */
@Composable
fun RowScope.TicketsWriteText() {
    // Colour comes from the current CyrorioTheme, so the label follows the active palette.
    val c = CyrorioTheme.colors
    // As a RowScope extension, this can only be called inside a Row.
    Text(
        stringResource(Res.string.tickets_write),
        color = c.accentInk, fontWeight = FontWeight.SemiBold,
    )
}

/*
 * Shows the user's support tickets, driven by the view model's state flow. TicketsScreen collects
 * that state and picks one of four bodies: a loading screen, an error screen whose retry calls
 * viewModel.load, an empty state, or a scrolling card of rows. Each row is drawn by TicketRow and
 * reports its ticket id through onOpen. The write action appears in only one place at a time: in
 * the header when tickets exist, or as the empty state's primary button; neither shows while
 * loading or after a failure.
 */

/**
 * Список обращений в поддержку. Кнопка «Написать» в заголовке видна,
 * только когда обращения уже есть; иначе она в пустом состоянии.
 */
@Composable
fun TicketsScreen(
    viewModel: TicketsViewModel,
    onBack: () -> Unit,
    onWrite: () -> Unit,
    onOpen: (String) -> Unit,
) {
    // Collection follows the lifecycle, and every new state value recomposes this whole function.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
        // The safe cast makes this false for Loading, Failed and an empty Ready list. In those
        // states the header stays bare, so an empty list never shows two write buttons.
        val hasTickets =
            (state as? TicketsState.Ready)?.tickets?.isNotEmpty() == true
        ScreenHeader(
            title = stringResource(Res.string.tickets_title),
            onBack = onBack,
            trailing = {
                if (hasTickets) {
                    TextButton(onWrite) { Text(stringResource(Res.string.settings_write)) }
                }
            },
        )
        // The state is copied into a local so the branches can smart-cast it. The delegated state
        // property cannot be smart-cast.
        when (val current = state) {
            // weight(1f) stretches the loader over the height left under the header. The error and
            // empty branches get no weight and keep their own size.
            TicketsState.Loading -> LoadingScreen(Modifier.weight(1f))
            is TicketsState.Failed -> ErrorScreen(
                message = current.message.resolve(),
                retryText = stringResource(Res.string.retry),
                onRetry = viewModel::load,
            )
            is TicketsState.Ready -> if (current.tickets.isEmpty()) {
                // The write button is passed as the empty state's trailing content, so with zero
                // tickets it is the only way to start a ticket.
                EmptyState(
                    icon = CyrorioIcons.chat,
                    title = stringResource(Res.string.tickets_empty_title),
                    text = stringResource(Res.string.tickets_empty_text),
                    modifier = Modifier.padding(top = 44.dp),
                ) {
                    CyrorioButton(
                        text = stringResource(Res.string.settings_write),
                        onClick = onWrite,
                        style = ButtonStyle.Primary,
                    )
                }
            } else {
                // The column scrolls and every row is composed at once, with no lazy list. Each
                // ticket costs composition even when it is off screen.
                Column(
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(CyrorioTheme.spacing.s4),
                ) {
                    GroupCard {
                        // A divider is drawn before every row except the first, so three tickets
                        // produce two dividers. Each divider is inset 62dp from the start.
                        current.tickets.forEachIndexed { index, ticket ->
                            if (index > 0) ListDivider(inset = 62.dp)
                            // Keying on onOpen and the ticket keeps the same click lambda across
                            // recompositions. A new lambda is built only when the callback or that
                            // ticket changes.
                            val open = remember(onOpen, ticket) {
                                { onOpen(ticket.id) }
                            }
                            TicketRow(ticket, open)
                        }
                    }
                }
            }
        }
    }
}

/**
 * TicketRow lays out one ticket in three parts: a kind icon tile, a text column, and an optional
 * unread dot. The whole row is one clickable button target.
 */
@Composable
private fun TicketRow(ticket: Ticket, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .padding(
                horizontal = CyrorioTheme.spacing.s4,
                vertical = CyrorioTheme.spacing.s3,
            ),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        Box(
            Modifier
                .size(36.dp)
                .background(colors.bgFill, CyrorioTheme.shapes.sm),
            contentAlignment = Alignment.Center,
        ) {
            // The content description is null, so screen readers skip the icon and read the row's
            // texts instead.
            Icon(
                ticket.kind.icon(),
                null,
                Modifier.size(CyrorioTheme.sizes.iconMd),
                colors.accentInk,
            )
        }
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
            // The preview is capped at two lines with an ellipsis. It is drawn semibold only while
            // the ticket has an unread reply, so the weight matches the dot below.
            Text(
                text = ticket.preview,
                style = CyrorioTheme.typography.body,
                color = colors.ink,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontWeight = if (ticket.newReply) FontWeight.SemiBold
                else FontWeight.Normal,
            )
            // The status pill and the short update date share one line under the preview.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            ) {
                StatusPill(ticket.status)
                Text(
                    text = shortDate(ticket.updatedAt),
                    style = CyrorioTheme.typography.footnote,
                    color = colors.inkMuted,
                )
            }
        }
        // The dot is composed only for unread replies. Read tickets therefore carry no extra node
        // for screen readers.
        if (ticket.newReply) {
            // Точка нового ответа; текст нужен для экранного диктора.
            val newReply = stringResource(Res.string.tickets_new_reply)
            Box(
                Modifier
                    .size(10.dp)
                    .background(colors.accent, CircleShape)
                    .semantics { contentDescription = newReply },
            )
        }
    }
}
