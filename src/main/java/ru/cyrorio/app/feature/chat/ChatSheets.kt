/*
 * Shows chat panels as a bottom sheet over a dimmed full-screen scrim, and builds an emoji picker
 * on top of that sheet. ChatSheet owns the shared behaviour: system back or a tap on the scrim
 * calls onDismiss, and the sheet slides in once when first shown. EmojiSheet keeps the search
 * query, the grid scroll state and a table of group header positions. While the query is blank the
 * grid shows "Recent" followed by every group, and the bottom tab bar scrolls to a group by its
 * index in that layout. While a query is typed, the grid shows only the search results.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_emoji_nothing
import cyrorio.shared.generated.resources.chat_emoji_recent
import cyrorio.shared.generated.resources.chat_emoji_search
import ru.cyrorio.app.core.designsystem.FocusedEditMenu
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SystemBackHandler
import ru.cyrorio.app.core.designsystem.currentPlatform

// --- Общий лист (шторка снизу) --------------------------

/**
 * Общий лист для панелей чата: тап по скриму закрывает, лист приподнят над навбаром и
 * клавиатурой ([imePadding]/[windowInsetsPadding]), сверху — pill-хендл. При [tall] лист занимает
 * [TALL] высоты экрана. [content] — содержимое панели.
 */
@Composable
fun ChatSheet(
    onDismiss: () -> Unit,
    tall: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    SystemBackHandler(onDismiss) // системный «назад» закрывает лист
    val colors = CyrorioTheme.colors
    // The top corner radius depends on the platform: 14dp on iOS and 28dp elsewhere.
    val corner = if (currentPlatform == Platform.Ios) 14.dp else 28.dp
    // Анимированное появление: шторка выезжает снизу и проявляется при первом показе.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    // Корень на весь экран со скримом (тап мимо листа закрывает), лист прижат к низу.
    BoxWithConstraints(
        modifier =
            Modifier
                .fillMaxSize()
                .background(colors.bgInverse.copy(alpha = SCRIM))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDismiss,
                ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // maxHeight comes from the BoxWithConstraints scope, so a tall sheet is a fraction of the
        // available height: on an 800dp-high screen, 800 × 0.62 gives 496dp. Null means no fixed
        // height, so the sheet wraps its content.
        val sheetHeight = if (tall) maxHeight * TALL else null
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
        ) {
            // Modifier order matters here: clip comes before background so the rounded corners
            // show. The empty clickable takes taps on the sheet so they never reach the scrim's
            // onDismiss. Insets and imePadding come after background, so the raised colour extends
            // under the navigation bar and keyboard while the content is pushed above them.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .then(if (sheetHeight != null) Modifier.height(sheetHeight) else Modifier)
                        .clip(RoundedCornerShape(topStart = corner, topEnd = corner))
                        .background(colors.bgRaised)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { /* не закрывать по тапу самого листа */ }
                        .windowInsetsPadding(WindowInsets.navigationBars)
                        .imePadding()
                        .padding(bottom = CyrorioTheme.spacing.s2),
            ) {
                // This draws the 36×5dp pill handle, centred horizontally above the content.
                Box(
                    modifier =
                        Modifier
                            .padding(top = CyrorioTheme.spacing.s2, bottom = CyrorioTheme.spacing.s3)
                            .align(Alignment.CenterHorizontally)
                            .size(width = 36.dp, height = 5.dp)
                            .clip(CircleShape)
                            .background(colors.lineStrong),
                )
                // content runs in ColumnScope, so callers can give children weight; EmojiSheet
                // relies on this to let the grid fill whatever the tall sheet has left.
                content()
            }
        }
    }
}

// --- Эмодзи-палитра: лист с поиском и группами ---------------

private const val SCRIM = 0.40F

// Доля высоты экрана для высокого листа.
private const val TALL = 0.62F

/** Лист выбора эмодзи: поиск сверху, «Недавние → группы» в сетке, таб-бар групп снизу. */
@Composable
fun EmojiSheet(
    recent: List<String>,
    onPick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The query lives only in this composition; both the search field and the tab bar write to it.
    var query by remember { mutableStateOf("") }
    val grid = rememberLazyGridState()
    val scope = rememberCoroutineScope()
    // Results are recomputed only when the query changes, not on every recomposition.
    val results = remember(query) { searchEmoji(query) }
    // Индекс заголовка каждой группы в сетке: перед группами идут заголовок и ячейки «Недавних».
    val groupStarts =
        remember(recent) {
            // Index 0 is the "Recent" title and the recent cells follow it, so the first group
            // header sits at recent.size + 1. Each later group starts after the previous header
            // plus its items. For example, with 3 recent emoji the first header is at 4; if that
            // group has 10 items, the next header is at 15.
            var start = recent.size + 1
            EMOJI_GROUPS.map { group ->
                val groupStart = start
                start += group.items.size + 1
                groupStart
            }
        }
    // tall = true gives the sheet a fixed height, so the grid's weight(1F) fills the space between
    // the search field and the tab bar.
    ChatSheet(onDismiss, tall = true) {
        EmojiSearch(query, onQuery = { query = it })
        LazyVerticalGrid(
            columns = GridCells.Adaptive(46.dp),
            modifier = Modifier.weight(1F).padding(horizontal = CyrorioTheme.spacing.s3),
            state = grid,
        ) {
            // A whitespace-only query counts as blank and shows the grouped layout.
            if (query.isNotBlank()) {
                if (results.isEmpty()) {
                    // When there are no results, this full-width row is the only item, because the
                    // items call below emits nothing.
                    item(span = { GridItemSpan(maxLineSpan) }) { NothingFound() }
                }
                items(results) { entry -> EmojiCell(entry, onPick) }
            } else {
                // The "Recent" title is emitted even when recent is empty; groupStarts counts it
                // with the +1 either way, so the indices stay aligned.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    GroupTitle(stringResource(Res.string.chat_emoji_recent))
                }
                items(recent) { emoji -> EmojiCell(emoji, onPick) }
                for (group in EMOJI_GROUPS) {
                    item(span = { GridItemSpan(maxLineSpan) }) { GroupTitle(stringResource(group.title)) }
                    // Keys must be unique within a lazy grid, so the group's title key is prefixed
                    // to keep an emoji that appears in two groups distinct. Recent cells have no
                    // key and fall back to their position.
                    items(group.items, key = { group.title.key + it.emoji }) { entry ->
                        EmojiCell(entry.emoji, onPick)
                    }
                }
            }
        }
        ListDivider()
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s1),
            horizontalArrangement = Arrangement.SpaceAround,
        ) {
            // Tabs are produced in EMOJI_GROUPS order, so each tab's index matches the same entry
            // in groupStarts.
            EMOJI_GROUPS.forEachIndexed { index, group ->
                val title = stringResource(group.title)
                Box(
                    Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .clickable(role = Role.Tab) {
                            // Сброс поиска и скролл сетки к заголовку выбранной группы.
                            query = ""
                            // Clearing the query first makes the grid return to the grouped layout
                            // that groupStarts describes. animateScrollToItem suspends, so it runs
                            // in the composition's coroutine scope.
                            scope.launch { grid.animateScrollToItem(groupStarts[index]) }
                        }.semantics { contentDescription = title },
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon has no description of its own because the enclosing tab already
                    // announces the group title.
                    Icon(
                        group.icon,
                        null,
                        Modifier.size(CyrorioTheme.sizes.iconLg),
                        tint = CyrorioTheme.colors.inkMuted,
                    )
                }
            }
        }
    }
}

/**
 * This is a rounded search field: it shows the hint while the query is empty, and every edit goes
 * straight back to the caller through onQuery.
 */
@Composable
private fun EmojiSearch(
    query: String,
    onQuery: (String) -> Unit,
) {
    val colors = CyrorioTheme.colors
    val hint = stringResource(Res.string.chat_emoji_search)
    // Padding is applied twice on purpose: the outer padding sets the margins, then the field is
    // clipped and filled, and the inner padding insets the icon and text inside the filled area.
    Row(
        modifier = Modifier.fillMaxWidth().padding(
                start = CyrorioTheme.spacing.s4,
                end = CyrorioTheme.spacing.s4,
                bottom = CyrorioTheme.spacing.s2,
            ).height(40.dp).clip(CyrorioTheme.shapes.md).background(colors.bgFill).padding(horizontal = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            CyrorioIcons.search,
            null,
            Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = colors.inkMuted,
        )
        // This is an 8dp gap between the icon and the text.
        Box(Modifier.width(8.dp))
        Box(
            Modifier.weight(1F),
            contentAlignment = Alignment.TopStart,
        ) {
            // The hint sits in the same Box under the text field and is drawn only while the query
            // is empty, acting as a placeholder.
            if (query.isEmpty()) {
                Text(hint, color = colors.inkMuted, fontSize = 16.sp)
            }
            // The menu modifier supplied by FocusedEditMenu is appended last to the field's
            // modifier chain.
            FocusedEditMenu { menu ->
                BasicTextField(
                    value = query,
                    onValueChange = onQuery,
                    modifier = Modifier.fillMaxWidth().semantics { contentDescription = hint }.then(menu),
                    textStyle = TextStyle(color = colors.ink, fontSize = 16.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(colors.accent),
                )
            }
        }
    }
}

/**
 * This is the header text for "Recent" and for each emoji group, spanning the full grid row.
 */
@Composable
private fun GroupTitle(text: String) {
    Text(
        text,
        Modifier.padding(
            start = CyrorioTheme.spacing.s2,
            top = CyrorioTheme.spacing.s2,
            bottom = CyrorioTheme.spacing.s1,
        ),
        color = CyrorioTheme.colors.inkMuted,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * This message fills the grid row when a non-blank query matches nothing.
 */
@Composable
private fun NothingFound() {
    Text(
        stringResource(Res.string.chat_emoji_nothing),
        Modifier.padding(CyrorioTheme.spacing.s4),
        color = CyrorioTheme.colors.inkMuted,
        fontSize = 15.sp,
    )
}

/**
 * One tappable emoji cell, used for recent emoji, search results and group items; a tap passes the
 * emoji string to onPick.
 */
@Composable internal fun EmojiCell(
    emoji: String,
    onPick: (String) -> Unit,
) {
    // The 46dp height matches the 46dp minimum column width of the adaptive grid.
    Box(
        Modifier
            .height(46.dp)
            .clip(CyrorioTheme.shapes.sm)
            .background(Color.Transparent)
            .clickable(role = Role.Button) { onPick(emoji) },
        contentAlignment = Alignment.Center,
    ) {
        Text(emoji, fontSize = 28.sp)
    }
}
