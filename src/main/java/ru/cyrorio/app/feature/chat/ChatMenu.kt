/*
 * Builds the long-press menu for a chat message. menuActions picks the actions from the message
 * and the caller's flags. MessageMenu dims the screen and places three children through
 * MessageMenuPolicy: the reaction bar, a bubble preview and the action list. menuBox does stack
 * placement as pure arithmetic over heights and screen bounds. One Animatable fade drives both the
 * pop-in of bar and list and the bubble's slide, and a slide state is shared between the measure
 * policy and the bubble's layer. Scrim taps, bubble taps, the back gesture and every action row
 * all end in onDismiss.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_all_emoji
import cyrorio.shared.generated.resources.chat_menu
import cyrorio.shared.generated.resources.chat_menu_album
import cyrorio.shared.generated.resources.chat_menu_copy
import cyrorio.shared.generated.resources.chat_menu_delete
import cyrorio.shared.generated.resources.chat_menu_edit
import cyrorio.shared.generated.resources.chat_menu_reply
import cyrorio.shared.generated.resources.chat_menu_report
import cyrorio.shared.generated.resources.chat_react
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SystemBackHandler
import ru.cyrorio.app.core.designsystem.currentPlatform

/**
 * Length of the single 0-to-1 fade that drives the scrim content's pop-in and the bubble slide.
 */
private const val MENU_IN_MS = 220

/**
 * Luminance threshold for isDark; a background below 0.5 gets the dark scrim tint.
 */
private const val HALF = 0.5f

/**
 * Starting scale for bar and list in pop, so they grow from 85% to full size as the fade runs.
 */
private const val MENU_FROM = 0.85f

/**
 * ReactionBar shows these in this order, one 44dp button each, followed by the more button.
 */
val QUICK_REACTIONS: List<String> = listOf("👍", "❤️", "😂", "🔥", "👏", "😢")

/**
 * Fixed width of the action list card; rows fill it.
 */
private val MENU_WIDTH = 262.dp
private val MENU_RADIUS = 18.dp
private val MENU_GAP = 8.dp
private val MENU_MARGIN = 8.dp

/**
 * Scrim tints behind the menu: one for dark themes, one for light themes,
 * chosen by the background's luminance.
 */
private val BLUR_DARK = Color(0x8C05060F)
private val BLUR_LIGHT = Color(0x99F3F4F9)

/**
 * Context-menu actions for a message. A message with an image offers the album
 * action instead of edit; the last item is delete for own messages, report otherwise.
 */
internal fun menuActions(
    message: Message,
    mine: Boolean,
    canEdit: Boolean,
    handlers: MenuHandlers,
    readers: MenuAction? = null,
): List<MenuAction> {
    // A single image attachment is enough to switch the message into photo mode, which controls
    // album versus edit below.
    val photo = message.attachments.any { it.kind == AttachmentKind.Image }
    return buildList {
        // The readers entry is used only for own messages and always goes first; it is dropped for
        // others even when passed.
        if (mine && readers != null) add(readers)
        add(MenuAction(Res.string.chat_menu_reply, ChatIcons.reply) { handlers.reply(message) })
        // Copy is offered only when the body has non-whitespace text, so an image-only message has
        // no copy row.
        if (message.body.isNotBlank()) {
            add(MenuAction(Res.string.chat_menu_copy, ChatIcons.copy) { handlers.copy(message) })
        }
        // With a photo and canEdit true but mine false, neither album nor edit appears. An own
        // text message with canEdit gives reply, copy, edit, delete.
        if (mine && photo) add(MenuAction(Res.string.chat_menu_album, ChatIcons.album) { handlers.album(message) })
        if (canEdit && !photo) add(MenuAction(Res.string.chat_menu_edit, ChatIcons.pencil) { handlers.edit(message) })
        if (mine) {
            add(MenuAction(Res.string.chat_menu_delete, ChatIcons.trash, danger = true) { handlers.delete(message) })
        } else {
            add(MenuAction(Res.string.chat_menu_report, ChatIcons.flag, danger = true) { handlers.report(message) })
        }
    }
}

/**
 * Pure placement of the bar, the bubble and the list in root coordinates. The
 * bubble is shrunk when the whole stack does not fit between the screen edges.
 */
internal fun menuBox(bubbleTop: Int, heights: MenuHeights, screen: IntRange, gap: Int): MenuBox {
    // Vertical space left after bar and list. For example, a screen of 0..2000 with bar 60 and
    // list 400 leaves 1540.
    val free = screen.last - screen.first - heights.bar - heights.list
    // The bubble's maximum height once both gaps are taken, never negative. With gap 20, 1540
    // becomes 1500.
    val room = (free - gap * 2).coerceAtLeast(0)
    // A bubble of 1800 is clipped to 1500 here; a shorter bubble keeps its height.
    val bubble = heights.bubble.coerceAtMost(room)
    val stack = heights.bar + bubble + heights.list + gap * 2
    // The bar sits one gap above the bubble's old top but is clamped so the whole stack stays on
    // screen. The upper clamp falls back to screen.first when the stack fills the screen, which
    // keeps coerceIn from getting an empty range. With bubbleTop 500, bar 60, gap 20 and screen
    // 100..1900, barTop is 420.
    val barTop = (bubbleTop - heights.bar - gap).coerceIn(screen.first, (screen.last - stack).coerceAtLeast(screen.first))
    val bubbleY = barTop + heights.bar + gap
    // Third value is the list's top: the bubble's bottom plus one gap, 200 + 500 + 20 = 720 in the
    // second example. The last value is the unclamped room.
    return MenuBox(barTop, bubbleY, bubble + bubbleY + gap, room)
}

/**
 * Context menu over a message: the reaction bar, the bubble preview and the
 * action list, laid out over a dimming scrim that closes the menu on tap.
 */
@Composable
fun MessageMenu(target: MenuTarget.Message, preview: MenuPreview, actions: List<MenuAction>, onDismiss: () -> Unit) {
    // The system back gesture closes the menu the same way a scrim tap does.
    SystemBackHandler(onDismiss)
    val label = stringResource(Res.string.chat_menu)
    val fade = remember { Animatable(0f) }
    // Runs once on first composition; fade goes 0 to 1 and is never reversed here.
    LaunchedEffect(Unit) { fade.animateTo(1f, tween(MENU_IN_MS, easing = ChatMotion.Out)) }
    // Root offset of this full-size box, updated after each layout, so target.bounds, given in
    // root coordinates, can be made local.
    val origin = remember { mutableStateOf(Offset.Zero) }
    val density = LocalDensity.current
    val padding = WindowInsets.safeDrawing
    // Safe-drawing insets in pixels, passed to the policy so the stack avoids bars and cutouts.
    val top = padding.getTop(density)
    val bottom = padding.getBottom(density)
    // Pixel values are truncated to whole pixels for integer layout math.
    val gap = with(density) { MENU_GAP.toPx().toInt() }
    val margin = with(density) { MENU_MARGIN.toPx().toInt() }
    // Shared with MessageMenuPolicy and read by the bubble's graphicsLayer; it is not a remember
    // key, so it keeps its value when the policy is rebuilt.
    val slide = remember { mutableStateOf(0f) }

    // The clickable has no indication, so a tap on the dim area closes the menu without a ripple.
    // The paneTitle announces the menu to accessibility services.
    Box(
        modifier = Modifier.fillMaxSize()
            .onGloballyPositioned { origin.value = it.positionInRoot() }
            .background(if (CyrorioTheme.colors.bg.isDark()) BLUR_DARK else BLUR_LIGHT)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss)
            .semantics { paneTitle = label },
        contentAlignment = Alignment.TopStart,
    ) {
        // The tapped bubble's bounds, moved from root into this box's coordinates.
        val anchor = target.bounds.translate(-origin.value)
        // Rebuilt when the anchor moves, which happens after origin is first measured, or when
        // insets, gap or the preview change.
        val placement = remember(preview, anchor, top, margin, bottom, gap) {
            MessageMenuPolicy(anchor, top, margin, bottom, gap, slide, preview)
        }
        // The policy receives its measurables in this content order: bar, bubble, list. Reordering
        // these children changes what each slot measures.
        Layout(
            content = {
                Box(Modifier.pop(fade.value, preview.mine, up = true), contentAlignment = Alignment.TopStart) { preview.bar() }
                // The bubble slides from its original spot into place while the menu opens.
                MenuBubbleSlot(preview, onDismiss, Modifier.graphicsLayer {
                    // Read inside the layer block, so only the layer updates as values change. A
                    // slide of 120px at fade 0.25 gives 90px, and it reaches 0 when the fade
                    // finishes.
                    translationY = slide.value * (1f - fade.value)
                })
                MenuList(actions, onDismiss, Modifier.pop(fade.value, preview.mine, up = false))
            },
            modifier = Modifier.fillMaxSize(),
            measurePolicy = placement,
        )
    }
}

/** The bubble preview; a tap on it closes the menu without a ripple. */
@Composable
private fun MenuBubbleSlot(preview: MenuPreview, onDismiss: () -> Unit, modifier: Modifier) {
    // The overlay is drawn over the preview and takes its taps, so the preview's own click
    // handlers are not reached while the menu is open.
    Box(modifier) {
        preview.bubble()
        Box(
            Modifier.matchParentSize()
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss)
        )
    }
}

/** Fades and scales a menu part in from [MENU_FROM], growing from the author's side. */
private fun Modifier.pop(share: Float, mine: Boolean, up: Boolean): Modifier = graphicsLayer {
    alpha = share
    // Linear from MENU_FROM to 1; at share 0.5 the scale is 0.925.
    val scale = MENU_FROM + (1f - MENU_FROM) * share
    scaleX = scale
    scaleY = scale
    // Own messages grow from the right edge, others from the left. The bar grows from its bottom
    // and the list from its top, so both expand away from the bubble.
    transformOrigin = TransformOrigin(if (mine) 1f else 0f, if (up) 1f else 0f)
}

/** The action list card; on iOS the rows are separated by dividers. */
@Composable
private fun MenuList(actions: List<MenuAction>, onDismiss: () -> Unit, modifier: Modifier) {
    val c = CyrorioTheme.colors
    val shape = RoundedCornerShape(MENU_RADIUS)
    Column(
        modifier.width(MENU_WIDTH)
            .shadow(16.dp, shape)
            .clip(shape)
            .background(c.bgRaised)
            .padding(vertical = if (ios()) 0.dp else CyrorioTheme.spacing.s2)
    ) {
        val divided = ios()
        actions.forEachIndexed { index, action ->
            if (divided && index > 0) ListDivider()
            MenuRow(action, onDismiss)
        }
    }
}

private fun ios(): Boolean = currentPlatform == Platform.Ios

// Picks the scrim tone by the colour's perceived luminance.
private fun Color.isDark(): Boolean = luminance() < HALF

/**
 * One menu action. On iOS the label is on the left and the icon (`iconMd`) on
 * the right; elsewhere the icon (`iconLg`) comes first. Danger actions use
 * `dangerInk`. A tap closes the menu and then runs the action.
 */
@Composable
private fun MenuRow(action: MenuAction, onDismiss: () -> Unit) {
    val c = CyrorioTheme.colors
    // The danger flag, set for delete and report in menuActions, switches both label and icon to
    // dangerInk.
    val tint = if (action.danger) c.dangerInk else c.ink
    Row(
        Modifier.fillMaxWidth()
            .heightIn(min = if (ios()) 52.dp else 48.dp)
            .clickable(role = Role.Button) {
                // The menu is closed before the action runs, so any UI the action opens appears
                // without the menu over it.
                onDismiss()
                action.onClick()
            }
            .padding(horizontal = CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (ios()) {
            // An explicit label takes precedence over the string resource.
            Text(action.label ?: stringResource(action.text), Modifier.weight(1f), color = tint, fontSize = 17.sp)
            Icon(action.icon, null, Modifier.size(CyrorioTheme.sizes.iconMd), tint = tint)
        } else {
            Icon(action.icon, null, Modifier.size(CyrorioTheme.sizes.iconLg), tint = tint)
            Text(action.label ?: stringResource(action.text), color = tint, fontSize = 17.sp)
        }
    }
}

/** Quick-reaction strip; reactions the user has already set are highlighted. */
@Composable
fun ReactionBar(message: Message, onReact: (String) -> Unit, onMore: () -> Unit) {
    val c = CyrorioTheme.colors
    // Only emojis with mine set count; duplicates collapse into the set.
    val mine = message.reactions.filter { it.mine }.map { it.emoji }.toSet()
    Row(
        Modifier
            .shadow(12.dp, CircleShape)
            .clip(CircleShape).background(c.bgRaised)
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        QUICK_REACTIONS.forEach { emoji ->
            val pressed = emoji in mine
            val desc = stringResource(Res.string.chat_react, emoji)
            Box(
                Modifier.size(44.dp).clip(CircleShape)
                    .background(if (pressed) c.accent.copy(alpha = 0.18f) else Color.Transparent)
                    .clickable(role = Role.Button) { onReact(emoji) }
                    .semantics { contentDescription = desc },
                contentAlignment = Alignment.Center,
            ) { Text(emoji, fontSize = 27.sp) }
        }
        // The last button opens the full emoji choice through onMore and carries its own content
        // description.
        val allDesc = stringResource(Res.string.chat_all_emoji)
        Box(
            Modifier.size(44.dp).clip(CircleShape).background(c.bgFill)
                .clickable(role = Role.Button, onClick = onMore)
                .semantics { contentDescription = allDesc },
            contentAlignment = Alignment.Center,
        ) { Icon(ChatIcons.plus, null, Modifier.size(CyrorioTheme.sizes.iconLg), tint = c.inkMuted) }
    }
}
