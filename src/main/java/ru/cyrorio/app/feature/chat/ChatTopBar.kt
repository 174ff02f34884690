/*
 * Draws the chat screen's top bar in Compose and picks its layout from the platform reported by
 * currentPlatform. ChatTopBar lays out a row with a back button, the tappable header block and an
 * optional overflow button. HeaderTitle draws the avatar and title and hands the second line to
 * Subtitle, which maps each ChatSubtitle case to a text and a color. The caller owns all state: a
 * null header shows a placeholder avatar and a blank title and disables the tap, and a null
 * subtitle drops the second line.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_back
import cyrorio.shared.generated.resources.chat_open_event
import cyrorio.shared.generated.resources.chat_waiting_network
import cyrorio.shared.generated.resources.event_more
import cyrorio.shared.generated.resources.events_participants

import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.EventCover
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.currentPlatform

// Opacity of the title block while the bar is dimmed.
private const val DIMMED = 0.5f

/**
 * The chat top bar: a back button at the start, the event avatar and title
 * (tapping it opens the event), and on Android a trailing ⋮ that is hidden
 * while the bar is dimmed.
 * iOS uses a translucent raised background, a 50 dp minimum height, an
 * accent-tinted back button and a divider below the bar. Android uses the
 * plain background and a 64 dp minimum height.
 */
@Composable
fun ChatTopBar(
    header: ChatHeader?,
    subtitle: ChatSubtitle?,
    dimmed: Boolean,
    onBack: () -> Unit,
    onOpenEvent: () -> Unit,
    onMore: (() -> Unit)?,
) {
    val c = CyrorioTheme.colors
    val s = CyrorioTheme.spacing
    // Every platform branch below keys off this one flag, so any platform other than Ios gets the
    // Android-style values.
    val isIos = currentPlatform == Platform.Ios
    // On iOS the raised background is drawn at 0.92 alpha, so content scrolling under the bar
    // shows through faintly.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isIos) c.bgRaised.copy(alpha = 0.92f) else c.bg),
    ) {
        // Status-bar padding is applied before heightIn, so the 50 or 64 dp minimum is measured
        // below the inset, and the s1 padding counts toward that minimum.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars)
                .heightIn(min = if (isIos) 50.dp else 64.dp)
                .padding(start = s.s1, top = s.s1, end = if (isIos) s.s2 else s.s1, bottom = s.s1),
            horizontalArrangement = Arrangement.spacedBy(if (isIos) s.s2 else s.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BarButton(
                icon = ChatIcons.back,
                label = stringResource(Res.string.chat_back),
                tint = if (isIos) c.accentInk else c.ink,
                onClick = onBack,
            )

            // weight(1f) gives the title block all width left over from the buttons, which keeps
            // the overflow button pinned to the end.
            HeaderTitle(
                header = header,
                subtitle = subtitle,
                // Only the title block dims; the back button stays at full opacity.
                modifier = Modifier.weight(1f).alpha(if (dimmed) DIMMED else 1f),
                onClick = onOpenEvent,
            )

            // All three conditions must hold. On Android with onMore set, switching dimmed to true
            // removes the button from composition, and the weighted title widens into its space.
            if (!isIos && onMore != null && !dimmed) {
                BarButton(
                    icon = CyrorioIcons.moreVert,
                    label = stringResource(Res.string.event_more),
                    tint = c.ink,
                    onClick = onMore,
                )
            }
        }
        // Sits inside the Column under the Row, so it spans the full width below the status-bar
        // inset and the bar content.
        if (isIos) ListDivider()
    }
}

/** A 44 dp bare icon button — no surface, flat. */
@Composable
private fun BarButton(icon: CyrorioIcon, label: String, tint: Color, onClick: () -> Unit) {
    // Clipping before clickable keeps the ripple circular. The label goes on the Box while the
    // Icon gets a null description, so a screen reader announces the button once.
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) { Icon(icon, null, Modifier.size(28.dp), tint) }
}

/** The event avatar + title + subtitle — opens the event on tap. */
@Composable
private fun HeaderTitle(
    header: ChatHeader?,
    subtitle: ChatSubtitle?,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val c = CyrorioTheme.colors
    val isIos = currentPlatform == Platform.Ios
    // The row is held to at least the theme's tap size and clipped to shapes.md before clickable,
    // which bounds the ripple. With a null header the tap is disabled rather than calling onClick
    // with nothing to open.
    Row(
        modifier = modifier
            .heightIn(min = CyrorioTheme.sizes.tap)
            .clip(CyrorioTheme.shapes.md)
            .clickable(
                enabled = header != null,
                onClickLabel = stringResource(Res.string.chat_open_event),
                role = Role.Button,
                onClick = onClick,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // Both branches use this size, so the title does not shift when the header goes from null
        // to loaded.
        val avatarSize = 42.dp
        if (header != null) {
            EventCover(
                header.cover,
                header.title,
                Modifier.size(avatarSize),
                if (isIos) CyrorioTheme.shapes.sm else CircleShape,
                true,
            )
        } else {
            // The placeholder is clipped to shapes.sm on both platforms, unlike the loaded cover,
            // which is a circle on Android.
            Box(Modifier.size(avatarSize).clip(CyrorioTheme.shapes.sm).background(c.bgFill))
        }
        Column(
            modifier = Modifier.weight(1f),
        ) {
            // orEmpty keeps a blank, single-line title in place while the header is null, so the
            // row height stays stable.
            Text(
                header?.title.orEmpty(),
                fontSize = 18.sp,
                fontWeight = if (isIos) FontWeight.SemiBold else FontWeight.Medium,
                lineHeight = 22.sp,
                color = c.ink,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.semantics { heading() },
            )
            // The title stays vertically centred alone when there is no subtitle.
            if (subtitle != null) Subtitle(subtitle)
        }
    }
}

/**
 * Subtitle under the title: typing text in the accent color, a small spinner
 * with a waiting-for-network text when offline, or the member count.
 */
@Composable
private fun Subtitle(subtitle: ChatSubtitle) {
    val c = CyrorioTheme.colors
    // Each case yields a pair of text and color. For Members the count is passed twice: once to
    // choose the plural form and once as the format argument, so a count of 3 selects the form for
    // 3 and inserts 3.
    val (text, color) = when (subtitle) {
        is ChatSubtitle.Typing -> subtitle.text to c.accentInk
        ChatSubtitle.Offline -> stringResource(Res.string.chat_waiting_network) to c.inkMuted
        is ChatSubtitle.Members -> pluralStringResource(
            Res.plurals.events_participants,
            subtitle.count,
            subtitle.count,
        ) to c.inkMuted
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Offline is matched by equality rather than a type check, and only this case adds the 12
        // dp spinner before the text.
        if (subtitle == ChatSubtitle.Offline) {
            CircularProgressIndicator(
                modifier = Modifier.size(12.dp),
                strokeWidth = 2.dp,
                color = c.inkMuted,
            )
        }
        // A single line with ellipsis keeps long typing text from wrapping and growing the bar.
        Text(
            text = text,
            fontSize = 14.sp,
            lineHeight = 18.sp,
            color = color,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
