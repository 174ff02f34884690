/*
 * Draws an event screen's header in two forms: a full-bleed cover with floating glass buttons
 * (EventHero plus HeroBar), and a compact opaque bar with a thumbnail and title (CollapsedBar).
 * Both bars build 44dp circular buttons through private helpers. These helpers attach an optional
 * sheet anchor through anchoredBy and put the label in semantics, so the glyph itself has no
 * content description. Platform checks pick the Android back and more glyphs and the narrower hero
 * padding. The caller decides which header is shown.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.action_back
import cyrorio.shared.generated.resources.event_actions
import cyrorio.shared.generated.resources.event_muted_label
import cyrorio.shared.generated.resources.event_share
import cyrorio.shared.generated.resources.events_badge_cancelled
import ru.cyrorio.app.core.designsystem.CoverBadge
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.EventCover
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.shareIcon
import ru.cyrorio.app.core.designsystem.sheetAnchor
import ru.cyrorio.app.feature.events.EventItem

private const val GLASS_ALPHA = 0.92f // glass fill alpha for the hero buttons

/**
 * Shadow elevation under each hero glass button, so the white circle stands out from the cover
 * behind it.
 */
private val GLASS_SHADOW = 6.dp
/**
 * Extra top reserve given to the cover only when the cancelled badge is drawn, leaving room for
 * the badge.
 */
private val HERO_BADGE_ZONE = 36.dp
/**
 * Gap between the status bar and the badge, used both in the cover's reserve and in the badge's
 * padding so the two stay aligned.
 */
private val HERO_BADGE_TOP = 60.dp

/** Full-bleed cover; a cancelled event gets a badge below the status bar. */
@Composable
fun EventHero(item: EventItem, height: Dp, past: Boolean) {
    // Worked example with a 24dp status bar: a cancelled event gets 24 + 60 + 36 = 120dp passed as
    // topReserve, and any other event gets 84dp.
    val top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + HERO_BADGE_TOP +
        if (item.cancelled) HERO_BADGE_ZONE else 0.dp
    Box(contentAlignment = Alignment.TopStart) {
        // The cancelled look takes precedence, so a cancelled event is never drawn past even when
        // past is true.
        EventCover(
            look = item.look(),
            title = item.title,
            modifier = Modifier.fillMaxWidth().height(height),
            shape = RectangleShape,
            past = past && !item.cancelled,
            cancelled = item.cancelled,
            topReserve = top,
        )
        // The badge is declared after the cover in the same Box, so it draws on top of it at the
        // top-start corner.
        if (item.cancelled) {
            // Status-bar insets plus HERO_BADGE_TOP match the first two terms of the reserve, so
            // the badge's top edge lands where the reserved zone begins.
            CoverBadge(
                text = stringResource(Res.string.events_badge_cancelled),
                background = CoverPalette.navy,
                ink = Color.White,
                modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars)
                    .padding(start = CyrorioTheme.spacing.s4, top = HERO_BADGE_TOP),
            )
        }
    }
}

/**
 * The expanded header: white-glass circular back button below the status bar.
 * `onMore`/`onShare` draw the trailing circular glass buttons.
 */
@Composable
fun HeroBar(
    onBack: () -> Unit,
    onMore: (() -> Unit)?,
    moreAnchor: SheetAnchor? = null,
    onShare: (() -> Unit)? = null,
    shareAnchor: SheetAnchor? = null,
) {
    // The status-bar insets are applied before the padding, so the buttons start below the bar. On
    // Android the horizontal padding is s2 rather than s4.
    Row(
        modifier = Modifier.fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(
                horizontal = if (android()) CyrorioTheme.spacing.s2 else CyrorioTheme.spacing.s4,
                vertical = CyrorioTheme.spacing.s1,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back button is always shown. It has no anchor, so only share and more can position a
        // sheet.
        GlassButton(
            icon = backIcon(),
            label = stringResource(Res.string.action_back),
            onClick = onBack,
        )
        // The weighted spacer takes all free width, pushing share and more to the trailing edge
        // even when only one of them is present.
        Spacer(Modifier.weight(1f))
        // Share is placed before more, so when both are given, more is the rightmost button.
        if (onShare != null) {
            GlassButton(
                icon = shareIcon,
                label = stringResource(Res.string.event_share),
                onClick = onShare,
                anchor = shareAnchor,
            )
        }
        if (onMore != null) {
            GlassButton(
                icon = moreIcon,
                label = stringResource(Res.string.event_actions),
                onClick = onMore,
                anchor = moreAnchor,
            )
        }
    }
}

/**
 * Bell-slash mark shown after a muted event's title, in `inkMuted`;
 * its content description is the muted label.
 */
@Composable
fun MutedMark(
    size: Dp = 20.dp,
    modifier: Modifier = Modifier,
) {
    // The start padding separates the mark from the title. Offset moves only the drawing down by
    // 1dp, so the row's measured height stays the same.
    Box(
        modifier = modifier.padding(start = CyrorioTheme.spacing.s2).offset(y = 1.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The description sits on the icon itself, so a screen reader reads the muted label after
        // the title.
        Icon(
            icon = CyrorioIcons.mute,
            contentDescription = stringResource(Res.string.event_muted_label),
            modifier = Modifier.size(size),
            tint = CyrorioTheme.colors.inkMuted,
        )
    }
}

/**
 * The collapsed header bar: back button, 32dp cover thumb, the event title in Headline at
 * full `ink` (with a muted mark) and an optional more button, with a divider at the bottom.
 */
@Composable
fun CollapsedBar(
    item: EventItem,
    muted: Boolean,
    onBack: () -> Unit,
    onMore: (() -> Unit)?,
    moreAnchor: SheetAnchor? = null,
) {
    val c = CyrorioTheme.colors
    // The Box paints the background behind the whole bar, including the status-bar area. It also
    // lets the divider overlay the bar's bottom edge.
    Box(
        modifier = Modifier.fillMaxWidth().background(c.bg),
        contentAlignment = Alignment.TopStart,
    ) {
        // Insets are applied inside the background, so the content sits below the status bar.
        // heightIn keeps the row at least one control tall.
        Row(
            modifier = Modifier.fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars)
                .heightIn(min = CyrorioTheme.sizes.control)
                .padding(horizontal = CyrorioTheme.spacing.s1),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BarButton(
                icon = backIcon(),
                label = stringResource(Res.string.action_back),
                onClick = onBack,
            )
            // The cover is drawn as a fixed 32dp square thumbnail, without the past or cancelled
            // flags that EventHero passes.
            EventCover(
                look = item.look(),
                title = item.title,
                modifier = Modifier.size(32.dp),
                shape = CyrorioTheme.shapes.sm,
                square = true,
            )
            // Weight 1 gives this inner row all width left after the buttons and thumbnail, so the
            // more button stays at the end.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets a long title shrink and ellipsize to one line,
                // while a short one keeps its natural width so the muted mark sits right after it.
                Text(
                    text = item.title,
                    style = CyrorioTheme.typography.headline,
                    color = c.ink,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                if (muted) MutedMark()
            }
            if (onMore != null) {
                BarButton(
                    icon = moreIcon,
                    label = stringResource(Res.string.event_actions),
                    onClick = onMore,
                    anchor = moreAnchor,
                )
            }
        }
        // The divider is aligned to the bottom of the Box, so it spans the full width under the
        // row.
        ListDivider(Modifier.align(Alignment.BottomStart))
    }
}

/** White-glass circular button on the expanded hero with an electric glyph; inert when [onClick] is null. */
@Composable
private fun GlassButton(
    icon: CyrorioIcon,
    label: String,
    onClick: (() -> Unit)?,
    anchor: SheetAnchor? = null,
) {
    // Modifier order matters here. The anchor wraps the whole button, the shadow comes before the
    // clip so it is not cut off, and the clip comes before the fill so the fill is circular.
    val base = Modifier
        .anchoredBy(anchor)
        .size(44.dp)
        .shadow(elevation = GLASS_SHADOW, shape = CircleShape)
        .clip(CircleShape)
        .background(Color.White.copy(alpha = GLASS_ALPHA))
    // With no onClick, the button is drawn and labelled but takes no clicks and has no button
    // role.
    val clickableModifier = if (onClick != null) base.clickable(role = Role.Button, onClick = onClick) else base
    Box(
        modifier = clickableModifier.semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The glyph has a null description because the label is already set on the surrounding
        // Box's semantics.
        Icon(icon, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconLg), tint = CoverPalette.electric)
    }
}

/** Collapsed-bar button: 44dp circular hit target with an accent-ink glyph. */
@Composable
private fun BarButton(
    icon: CyrorioIcon,
    label: String,
    onClick: () -> Unit,
    anchor: SheetAnchor? = null,
) {
    // Unlike GlassButton this has no shadow or fill. The clip comes before clickable so the press
    // ripple stays circular.
    val clickable = Modifier
        .anchoredBy(anchor)
        .size(44.dp)
        .clip(CircleShape)
        .clickable(role = Role.Button, onClick = onClick)
        .semantics { contentDescription = label }
    Box(modifier = clickable, contentAlignment = Alignment.Center) {
        // The accent-ink tint suits the bar's plain background, whereas GlassButton uses the
        // electric tint on its white fill.
        Icon(icon, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconLg), tint = CyrorioTheme.colors.accentInk)
    }
}

/** Attaches the sheet anchor when there is one. */
private fun Modifier.anchoredBy(anchor: SheetAnchor?): Modifier =
    anchor?.let { sheetAnchor(it) } ?: this

/**
 * Read on each call, so every icon and padding choice follows currentPlatform.
 */
private fun android(): Boolean = currentPlatform == Platform.Android

/**
 * A getter rather than a stored value, so the platform check runs on each access.
 */
private val moreIcon: CyrorioIcon
    get() = if (android()) CyrorioIcons.moreVert else CyrorioIcons.more

/**
 * On Android the arrow glyph is used, and the generic back glyph elsewhere.
 */
private fun backIcon(): CyrorioIcon = if (android()) CyrorioIcons.arrowBack else CyrorioIcons.back
