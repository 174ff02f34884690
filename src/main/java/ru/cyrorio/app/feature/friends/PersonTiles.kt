/*
 * Composable building blocks for a person's page in the friends feature: a line saying how long
 * someone has been a friend, a row of two tiles for shared activity and mutual friends, a
 * clickable card for the last shared event, and a muted note row. Each one is stateless and builds
 * its output from the arguments it receives, with colours, spacing, shapes and type taken from
 * CyrorioTheme. Visible text comes from Compose resource strings, plurals and arrays. The two
 * top-level StringResource properties are typed to fit the text parameter of PersonNote.
 */
package ru.cyrorio.app.feature.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Instant
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.person_friends_since
import cyrorio.shared.generated.resources.person_in_friends
import cyrorio.shared.generated.resources.person_last_together
import cyrorio.shared.generated.resources.person_mutual
import cyrorio.shared.generated.resources.person_mutual_count
import cyrorio.shared.generated.resources.person_mutual_none
import cyrorio.shared.generated.resources.person_self_note
import cyrorio.shared.generated.resources.person_together
import cyrorio.shared.generated.resources.person_together_count
import cyrorio.shared.generated.resources.person_together_none
import cyrorio.shared.generated.resources.person_wishlist_friends
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.AvatarStack
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.EventCover
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.profile.ProfileTile
import ru.cyrorio.app.feature.profile.tileRow

/** Строка «в друзьях», с датой, если она известна. */
@Composable
fun FriendsSinceLine(since: Instant?) {
    val colors = CyrorioTheme.colors
    // A null instant means no date is known, so the plain "in friends" label is shown. Otherwise
    // the date is formatted into the "friends since" string.
    val label = if (since == null) {
        stringResource(Res.string.person_in_friends)
    } else {
        // The instant is converted in the device's current time zone. An instant late in the
        // evening UTC can therefore show the next calendar day on a device east of UTC.
        val date = since.toLocalDateTime(TimeZone.currentSystemDefault()).date
        val months = stringArrayResource(Res.array.months_genitive)
        // The month ordinal is zero-based, so for March 5 it is 2, and months[2] gives the
        // argument "5 <that entry>". If the array has fewer entries than the ordinal needs, the
        // month becomes an empty string and only the day number remains.
        val month = months.getOrElse(date.month.ordinal) { "" }
        stringResource(Res.string.person_friends_since, "${date.day} $month")
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        Icon(CyrorioIcons.check, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconSm), tint = colors.goInk)
        Text(text = label, color = colors.goInk, style = CyrorioTheme.typography.subhead)
    }
}

/** Плитки «вместе N» + «общие N» с аватарками; плашка «общие» открывает экран. */
@Composable
fun TogetherTiles(together: Together, onMutual: () -> Unit) {
    // Each plural call passes the count twice: once to pick the plural form and once as the format
    // argument. A zero count skips the plural lookup and uses the dedicated "none" string.
    Row(
        modifier = Modifier.tileRow(),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // «вместе N» — лаймовая, при нуле — серая.
        ProfileTile(
            icon = CyrorioIcons.friends,
            tint = if (together.count == 0) CyrorioTheme.colors.bgFill else CoverPalette.lime,
            title = stringResource(Res.string.person_together),
            value = if (together.count == 0) stringResource(Res.string.person_together_none)
                    else pluralStringResource(Res.plurals.person_together_count, together.count, together.count),
        )
        // Нажимается, только когда общие друзья есть.
        ProfileTile(
            icon = CyrorioIcons.friends,
            tint = CyrorioTheme.colors.bgFill,
            title = stringResource(Res.string.person_mutual),
            value = if (together.mutualFriends == 0) stringResource(Res.string.person_mutual_none)
                    else pluralStringResource(Res.plurals.person_mutual_count, together.mutualFriends, together.mutualFriends),
            onClick = onMutual.takeIf { together.mutualFriends > 0 },
            leading = together.mutualPreview.takeIf { it.isNotEmpty() }?.let { preview ->
                {
                    // The leading slot is null when the preview list is empty, so no avatar stack
                    // is built. Each preview entry supplies only its shownName and avatarUrl to
                    // the stack.
                    AvatarStack(
                        preview.map { AvatarData(it.shownName, it.avatarUrl) },
                        size = 32.dp,
                        ringColor = CyrorioTheme.colors.bgRaised,
                    )
                }
            },
        )
    }
}

/** Карточка «последнее совместное дело». */
@Composable
fun LastTogetherCard(event: TogetherEvent, onOpen: () -> Unit) {
    val colors = CyrorioTheme.colors
    // Clip comes before background and clickable, so both the fill and the press indication follow
    // the rounded shape. Padding comes after clickable, so the padded area is also part of the
    // touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(colors.bgRaised)
            .clickable(role = Role.Button, onClick = onOpen)
            .padding(CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The cover is fixed at 64dp with the medium shape, so the card height does not depend on
        // the cover image.
        EventCover(event.cover, event.title, Modifier.size(64.dp), CyrorioTheme.shapes.md, true)
        // weight(1f) lets the text column take the width left over, which keeps the chevron pinned
        // to the end edge.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(Res.string.person_last_together),
                color = colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
            )
            // The title is limited to one line so a long event name cannot push the card taller.
            Text(
                text = event.title,
                color = colors.ink,
                style = CyrorioTheme.typography.headline,
                maxLines = 1,
            )
            // The secondary line shows the event's startsAt value as formatted by shortDate.
            Text(
                text = shortDate(event.startsAt),
                color = colors.inkMuted,
                style = CyrorioTheme.typography.subhead,
            )
        }
        // The chevron is decorative, so it has no content description and the Button role on the
        // row carries the meaning.
        Icon(CyrorioIcons.chevronRight, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconSm), tint = colors.inkMuted)
    }
}

/** Мягкая заметка с иконкой. */
@Composable
fun PersonNote(icon: CyrorioIcon, text: StringResource) {
    val colors = CyrorioTheme.colors
    // Unlike LastTogetherCard, this row has no click handler and only displays information.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(colors.bgFill)
            .padding(CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a null content description, so accessibility services only announce the
        // text.
        Icon(icon, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconMd), tint = colors.inkMuted)
        Text(
            text = stringResource(text),
            modifier = Modifier.weight(1f),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.subhead,
        )
    }
}

/**
 * This is a getter with no backing field, and each access returns the wishlist-friends resource,
 * ready to pass as PersonNote's text.
 */
val wantsLocked: StringResource
    get() = Res.string.person_wishlist_friends

/**
 * Like wantsLocked, this getter returns a fixed resource suited to the text parameter of
 * PersonNote.
 */
val selfNote: StringResource
    get() = Res.string.person_self_note
