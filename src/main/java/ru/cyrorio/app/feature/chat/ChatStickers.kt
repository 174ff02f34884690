/*
 * Composables for bundled chat stickers: a composer-bar toggle, a scrollable picker grid, and the
 * in-conversation view of a sticker message. StickerPanel resolves the caller's recent ids through
 * stickerOf and lists them ahead of the full Stickers catalogue, and every tap reports only the
 * sticker id back to the caller. StickerBubble draws a sent sticker with an optional reply quote
 * above it and the meta row beneath. It also records its own on-screen bounds so that a long press
 * can hand them to the bubble actions. The toggle and the panel share no state; the caller owns
 * the open flag and the recent list.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_kind_sticker
import cyrorio.shared.generated.resources.chat_stickers_recent
import cyrorio.shared.generated.resources.chat_stickers
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Number of columns in the sticker panel grid. */
private const val COLUMNS = 4

/** Fixed height of the sticker panel. */
private val PANEL_HEIGHT = 300.dp
/**
 * Edge length of a sticker image inside a message; panel cells are sized by their grid column
 * instead.
 */
private val STICKER_SIZE = 160.dp

/** The composer-bar toggle that opens/closes the sticker panel. */
@Composable
fun StickerToggle(open: Boolean, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    // Resolved here because stringResource is composable and the semantics block below is not a
    // composable scope.
    val label = stringResource(Res.string.chat_stickers)
    Box(
        modifier = Modifier
            .size(42.dp, 46.dp)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The icon has a null description because the clickable Box already carries the label; its
        // tint switches to the accent colour while the panel is open.
        Icon(
            CyrorioIcons.smile,
            null,
            Modifier.size(CyrorioTheme.sizes.iconLg),
            if (open) colors.accentInk else colors.inkMuted,
        )
    }
}

/**
 * The bundled-sticker panel. Tapping a sticker passes its id to [onSticker].
 * Recently-used stickers come first under their own header.
 */
@Composable
fun StickerPanel(recent: List<String>, onSticker: (String) -> Unit) {
    val label = stringResource(Res.string.chat_kind_sticker)
    // Ids that stickerOf cannot resolve are dropped, and the remaining ones keep the order of
    // recent.
    val recentStickers = recent.mapNotNull { stickerOf(it) }

    // One cell lambda serves both the recent section and the catalogue section. The image's own
    // description is null, and the shared label is set through semantics on the clickable area.
    val cell: @Composable (Sticker) -> Unit = { sticker ->
        Image(
            painter = painterResource(sticker.image),
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(1f)
                .clip(CyrorioTheme.shapes.md)
                .clickable(role = Role.Button) { onSticker(sticker.id) }
                .semantics { contentDescription = label }
                .padding(CyrorioTheme.spacing.s1),
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CyrorioTheme.colors.bgRaised),
    ) {
        ListDivider()
        LazyVerticalGrid(
            columns = GridCells.Fixed(COLUMNS),
            modifier = Modifier.fillMaxWidth().height(PANEL_HEIGHT),
            contentPadding = PaddingValues(CyrorioTheme.spacing.s2),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        ) {
            // Both headers appear only when there is at least one recent sticker; otherwise the
            // grid shows the catalogue alone with no header.
            if (recentStickers.isNotEmpty()) {
                // maxLineSpan makes the header fill a whole row, so with COLUMNS = 4 it takes all
                // four cells before the stickers start.
                item(key = "h-recent", span = { GridItemSpan(maxLineSpan) }) {
                    PanelHeader(stringResource(Res.string.chat_stickers_recent))
                }
                // A sticker appears both here and in the catalogue, so the "r-" prefix keeps the
                // lazy keys unique; a sticker with id "cat" gets key "r-cat" here and "cat" below.
                items(recentStickers, key = { "r-${it.id}" }) { cell(it) }
                item(key = "h-all", span = { GridItemSpan(maxLineSpan) }) {
                    PanelHeader(stringResource(Res.string.chat_stickers))
                }
            }
            items(Stickers, key = { it.id }) { cell(it) }
        }
    }
}

/**
 * Section title over a sticker group; its start and top padding of s2 match the grid's content
 * padding.
 */
@Composable
private fun PanelHeader(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(
            start = CyrorioTheme.spacing.s2,
            top = CyrorioTheme.spacing.s2,
            bottom = CyrorioTheme.spacing.s1,
        ),
        style = CyrorioTheme.typography.footnote,
        color = CyrorioTheme.colors.inkMuted,
    )
}

/** A sticker message: no bubble fill, just the image, with the timestamp/status meta beneath. */
@Composable
fun StickerBubble(row: ChatRow.Bubble, sticker: Sticker, ctx: BubbleContext) {
    val m = row.message
    val colors = CyrorioTheme.colors
    // Updated on every layout pass in root coordinates, so the long-press handler reads the
    // bubble's current position rather than where it first appeared.
    var rect by remember { mutableStateOf(Rect.Zero) }
    Column(
        Modifier
            .padding(top = CyrorioTheme.spacing.s3)
            .onGloballyPositioned { rect = it.boundsInRoot() }
            .dustPlace(m.key)
            .bubbleLongPress(m.status != SendStatus.Sending) {
                ctx.actions.onLongPress(m, rect)
            },
        horizontalAlignment = if (row.mine) Alignment.End else Alignment.Start,
    ) {
        // A sticker may carry a reply quote; it renders above the image.
        m.replyTo?.let { reply ->
            Box(
                Modifier.clip(CyrorioTheme.shapes.md).background(colors.bgRaised),
                contentAlignment = Alignment.TopStart,
            ) {
                // Tapping the quote passes the replied-to message's id to onQuote.
                Quote(reply, ctx.quoted(reply.messageId), false, ctx.myId, Modifier.padding(CyrorioTheme.spacing.s2)) {
                    ctx.actions.onQuote(reply.messageId)
                }
            }
        }
        Image(
            painter = painterResource(sticker.image),
            contentDescription = stringResource(Res.string.chat_kind_sticker),
            modifier = Modifier.size(STICKER_SIZE),
        )
        // With no bubble fill behind the sticker, this pill gives the meta row its own bgFill
        // background.
        Box(
            Modifier
                .clip(CyrorioTheme.shapes.pill)
                .background(colors.bgFill)
                .padding(horizontal = CyrorioTheme.spacing.s2),
            contentAlignment = Alignment.TopStart,
        ) {
            MessageMeta(m, row.mine, ctx.zone, colors.inkMuted, readBy(m, ctx.readUpTo))
        }
    }
}
