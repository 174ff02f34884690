/*
 * Builds the Compose pieces of the people screens: a profile hero, wish rows and a block
 * confirmation sheet. ProfileHero stacks a tilted coloured frame, the avatar and two accent dots,
 * with the name and an optional handle below. WishRow gives each row a tile tint by cycling its
 * index through WISH_TINTS, and leaves the subtitle to WishSubtitle, which shows a lock line for
 * hidden wishes or else joins place and note. BlockSheet puts a person preview, four BlockPoint
 * rows, a note and two buttons in a PageSheet, and its block button calls onBlock before
 * onDismiss.
 */
package ru.cyrorio.app.feature.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.math.absoluteValue
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.block_note
import cyrorio.shared.generated.resources.block_point_chat
import cyrorio.shared.generated.resources.block_point_chat_text
import cyrorio.shared.generated.resources.block_point_events
import cyrorio.shared.generated.resources.block_point_events_text
import cyrorio.shared.generated.resources.block_point_find
import cyrorio.shared.generated.resources.block_point_find_text
import cyrorio.shared.generated.resources.block_point_friends
import cyrorio.shared.generated.resources.block_point_friends_text
import cyrorio.shared.generated.resources.block_title
import cyrorio.shared.generated.resources.people_cancel
import cyrorio.shared.generated.resources.person_block
import cyrorio.shared.generated.resources.wishlist_only_me
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Hero tilt and the wish row tints. */
private const val HERO_TILT = -8f
/**
 * Rows cycle through these four tints by index, so index 5 gives 5 % 4 = 1, which is peach.
 */
private val WISH_TINTS = listOf(
    CoverPalette.sky,
    CoverPalette.peach,
    CoverPalette.lime,
    Color(0xFFC6CDFF)
)

/** The tilted hero frame behind a person's avatar. */
@Composable
fun ProfileHero(
    name: String,
    avatarUrl: String?,
    seed: String,
    handle: String?,
    frame: Color = CyrorioTheme.colors.accent
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Box children are drawn in order, so the tilted frame sits under the avatar and the two
        // dots sit on top. The 132dp box leaves room for the 120dp frame's corners once it is
        // rotated.
        Box(
            modifier = Modifier.size(132.dp),
            contentAlignment = Alignment.Center
        ) {
            // Rotating before clipping turns the whole rounded square, with its fill, by HERO_TILT
            // degrees. Because the value is negative, the turn is counter-clockwise.
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .rotate(HERO_TILT)
                    .clip(RoundedCornerShape(36.dp))
                    .background(frame)
            )
            // The seed's hash becomes the avatar index, so a given seed always yields the same
            // index no matter what the name or URL is.
            Avatar(data = AvatarData(name, avatarUrl), size = 104.dp, index = seed.hashCode().absoluteValue)
            // Decorative dots pinned to opposite corners and inset by s2, so they overlap the edge
            // of the frame instead of the box edge.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(CyrorioTheme.spacing.s2)
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(CoverPalette.lime)
            )
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(CyrorioTheme.spacing.s2)
                    .size(12.dp)
                    .clip(CircleShape)
                    .background(CoverPalette.coral)
            )
        }
        Text(
            text = name,
            style = CyrorioTheme.typography.screenTitleCompact,
            color = CyrorioTheme.colors.ink,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // The handle line is left out only when handle is null, and an empty string still adds an
        // empty Text plus its spacing.
        if (handle != null) {
            Text(text = handle, style = CyrorioTheme.typography.subhead, color = CyrorioTheme.colors.accentInk)
        }
    }
}

/** A wish as a row, with an optional [trailing] slot. */
@Composable
fun WishRow(
    wish: WishItem,
    index: Int = 0,
    onClick: (() -> Unit)? = null,
    trailing: @Composable () -> Unit = {}
) {
    // The clickable modifier and the button role are added only when onClick is given, so static
    // rows get no ripple or click semantics. Since clickable comes before the padding, the padded
    // area counts as part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .heightIn(min = 60.dp)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CyrorioTheme.shapes.sm)
                .background(WISH_TINTS[index % WISH_TINTS.size]),
            contentAlignment = Alignment.Center
        ) {
            Icon(CyrorioIcons.sparkle, null, Modifier.size(CyrorioTheme.sizes.iconMd), CoverPalette.navy)
        }
        // Weight 1f gives the text all the width left over after the tile, so the trailing slot is
        // pushed to the end and long titles ellipsize rather than push it out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = wish.title,
                style = CyrorioTheme.typography.headline,
                color = CyrorioTheme.colors.ink,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            WishSubtitle(wish)
        }
        // Whatever trailing draws is placed after the text column, and the default draws nothing.
        trailing()
    }
}

/**
 * For a hidden wish this shows only the lock and the only-me label, then returns early. Place and
 * note are never shown for such a wish.
 */
@Composable
private fun WishSubtitle(wish: WishItem) {
    if (!wish.visible) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(CyrorioIcons.lock, null, Modifier.size(CyrorioTheme.sizes.iconSm), CyrorioTheme.colors.inkMuted)
            Text(stringResource(Res.string.wishlist_only_me), style = CyrorioTheme.typography.subhead, color = CyrorioTheme.colors.inkMuted)
        }
        return
    }
    // Missing place names and blank notes are dropped before joining. A place named Park with the
    // note "gift" gives "Park · gift", and Park with a blank note gives "Park".
    val subtitle = listOfNotNull(wish.place?.name, wish.note.takeIf { it.isNotBlank() }).joinToString(" · ")
    // When neither a place nor a note is present, the string is empty and no subtitle line is
    // drawn.
    if (subtitle.isNotEmpty()) {
        Text(
            text = subtitle,
            style = CyrorioTheme.typography.subhead,
            color = CyrorioTheme.colors.inkMuted,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** Block confirmation: a preview of the person, then what changes. */
@Composable
fun BlockSheet(person: PersonItem, onBlock: () -> Unit, onDismiss: () -> Unit) {
    PageSheet(title = stringResource(Res.string.block_title), onDismiss = onDismiss) {
        // The content scrolls so that the buttons stay reachable when the sheet is shorter than
        // the four points and the note.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(
                    horizontal = CyrorioTheme.spacing.s4,
                    vertical = CyrorioTheme.spacing.s2
                ),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)
        ) {
            // Clipping with the large shape rounds the corners of the preview row so it reads as a
            // card.
            PersonRow(person, person.handle(), null, Modifier.clip(CyrorioTheme.shapes.lg))
            // The four points are always shown, in this fixed order: search, friends, events,
            // chat.
            BlockPoint(CyrorioIcons.search, Res.string.block_point_find, Res.string.block_point_find_text)
            BlockPoint(CyrorioIcons.friends, Res.string.block_point_friends, Res.string.block_point_friends_text)
            BlockPoint(CyrorioIcons.calendar, Res.string.block_point_events, Res.string.block_point_events_text)
            BlockPoint(CyrorioIcons.chat, Res.string.block_point_chat, Res.string.block_point_chat_text)
            Text(text = stringResource(Res.string.block_note), style = CyrorioTheme.typography.footnote, color = CyrorioTheme.colors.inkMuted)
            // Blocking also closes the sheet. remember is keyed on both lambdas, so the combined
            // callback is rebuilt only when one of them changes, and onBlock always runs before
            // onDismiss.
            CyrorioButton(
                text = stringResource(Res.string.person_block),
                onClick = remember(onBlock, onDismiss) { { onBlock(); onDismiss() } },
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Danger
            )
            // Cancel only dismisses the sheet and never calls onBlock.
            CyrorioButton(
                text = stringResource(Res.string.people_cancel),
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Plain
            )
        }
    }
}

/**
 * Uses the same 36dp tile layout as WishRow, but with a neutral fill and an ink icon. The title
 * and text are resolved from string resources whenever it composes.
 */
@Composable
private fun BlockPoint(icon: CyrorioIcon, title: StringResource, text: StringResource) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CyrorioTheme.shapes.sm)
                .background(CyrorioTheme.colors.bgFill),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, null, Modifier.size(CyrorioTheme.sizes.iconMd), CyrorioTheme.colors.ink)
        }
        // The weight keeps the two text lines from overflowing into the icon tile and lets long
        // explanations wrap inside the remaining width.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = stringResource(title), style = CyrorioTheme.typography.headline, color = CyrorioTheme.colors.ink)
            Text(text = stringResource(text), style = CyrorioTheme.typography.subhead, color = CyrorioTheme.colors.inkMuted)
        }
    }
}
