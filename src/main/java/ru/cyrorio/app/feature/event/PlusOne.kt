/*
 * Works out whether the plus-one toggle applies to an event and draws the Compose pieces around
 * it: the toggle button, its hint, a guest summary line, a small "+1" badge and a row of avatars
 * with markers. plusOne() reduces the RSVP, the cancellation flag, myPlusOne and guestsAllowed to
 * Off, On, Locked or null, and both PlusOneButton and PlusOneHint take that value. guestsLine
 * turns the event's guest count and the participant list into one string. BadgedFaces shows at
 * most three avatars, each with an optional FaceMark, followed by a pill counting the rest.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.guest_add
import cyrorio.shared.generated.resources.guest_hint_add
import cyrorio.shared.generated.resources.guest_hint_locked
import cyrorio.shared.generated.resources.guest_hint_on
import cyrorio.shared.generated.resources.guest_with
import cyrorio.shared.generated.resources.guests_of
import cyrorio.shared.generated.resources.way_badge_on_way
import cyrorio.shared.generated.resources.way_badge_there
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Person
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.WayStatus
import ru.cyrorio.app.feature.events.avatar
import ru.cyrorio.app.feature.events.firstNameOf
import kotlin.math.min

/** Состояние кнопки «+1». */
enum class PlusOne {
    /** Гостей привести нельзя. */
    Off,
    /** Можно ещё привести. */
    On,
    /** Кнопка видна, но недоступна. */
    Locked,
}

/** Plus-one state for a going, uncancelled event, or null when no plus-one applies. */
fun EventItem.plusOne(): PlusOne? {
    // Anyone not going, and any cancelled event, gets null, so callers show nothing at all.
    if (rsvp != Rsvp.Going || cancelled) return null
    return when {
        // The order of the branches matters. With myPlusOne true and guestsAllowed false the
        // result is Locked, so an existing guest stays visible but cannot be changed. With both
        // flags false the result falls through to null.
        myPlusOne && !guestsAllowed -> PlusOne.Locked
        myPlusOne -> PlusOne.On
        guestsAllowed -> PlusOne.Off
        else -> null
    }
}

/** Dash pattern of the outline drawn around an unchecked button. */
private const val DASH = 6f
/**
 * DASH and GAP go straight into dashPathEffect, which reads them as pixels rather than dp, giving
 * a 6px dash and a 5px gap.
 */
private const val GAP = 5f
/**
 * Applied to the whole box, so the fill, the outline and the text all dim together.
 */
private const val LOCKED_ALPHA = 0.55f

@Composable
fun PlusOneButton(
    one: PlusOne,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = CyrorioTheme.colors
    // Locked counts as checked, so a locked button is drawn filled like On, only dimmed.
    val checked = one != PlusOne.Off
    // Start corners are tightened; the end keeps the pill's rounding.
    val shape = CyrorioTheme.shapes.pill.copy(topStart = CornerSize(6.dp), bottomStart = CornerSize(6.dp))
    // Read here because stringResource is composable and cannot be called inside the semantics
    // lambda below.
    val describe = stringResource(if (checked) Res.string.guest_with else Res.string.guest_add)
    // Modifier order matters: clip comes before the background and the toggleable, so the fill and
    // the press indication follow the shape. Padding comes last, so it sits inside the touch area.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .heightIn(min = CyrorioTheme.sizes.chip)
            .widthIn(min = 50.dp)
            .alpha(if (one == PlusOne.Locked) LOCKED_ALPHA else 1f)
            .clip(shape)
            .then(if (checked) Modifier.background(c.go) else Modifier)
            .then(
                if (checked) {
                    Modifier
                } else {
                    // The outline is built from the same shape at the current size, so the dashes
                    // follow the rounded end and the tightened start.
                    Modifier.drawBehind {
                        // The dashed outline is drawn only in the Off state; checked states get
                        // the solid fill instead.
                        drawOutline(
                            outline = shape.createOutline(size, layoutDirection, this),
                            color = c.lineStrong,
                            style = Stroke(
                                width = 1.5.dp.toPx(),
                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(DASH, GAP)),
                            ),
                        )
                    }
                },
            )
            // A switch announces itself as one.
            .then(
                Modifier.toggleable(
                    value = checked,
                    enabled = one != PlusOne.Locked,
                    role = Role.Switch,
                    onValueChange = { onToggle() },
                ),
            )
            .semantics { contentDescription = describe }
            .padding(horizontal = CyrorioTheme.spacing.s3),
    ) {
        // The text colour switches with the fill so it stays readable on the go colour.
        Text(
            "+1",
            style = CyrorioTheme.typography.cover.copy(fontSize = 15.sp, fontWeight = FontWeight.Black),
            color = if (checked) c.onGo else c.ink,
        )
    }
}

@Composable
fun PlusOneHint(one: PlusOne) {
    // The when covers every enum value and has no else, so adding a PlusOne value will not compile
    // until a hint is chosen here.
    val text = stringResource(
        when (one) {
            PlusOne.Off -> Res.string.guest_hint_add
            PlusOne.On -> Res.string.guest_hint_on
            PlusOne.Locked -> Res.string.guest_hint_locked
        },
    )
    Text(
        text,
        style = CyrorioTheme.typography.footnote,
        color = CyrorioTheme.colors.inkMuted,
        modifier = Modifier.padding(horizontal = 2.dp),
    )
}

/** The guest count, followed by the names of up to this many participants bringing a plus-one. */
private const val NAMES_SHOWN = 3

@Composable
fun guestsLine(item: EventItem, participants: List<Participant>): String? {
    // An event with no guests gets no line, and the caller gets null.
    if (item.guestCount == 0) return null
    // A deleted person is shown under this placeholder instead of a first name.
    val deleted = stringResource(Res.string.events_deleted_user)
    // Only going participants with plusOne set are named, taken in list order, at most three. The
    // count still covers every guest, so a fourth guest adds to the number but not to the names.
    val named = participants
        .filter { it.plusOne && it.rsvp == Rsvp.Going }
        .take(NAMES_SHOWN)
        .map { "${if (it.person.deleted) deleted else firstNameOf(it.person.name)} +1" }
    // guestCount is passed twice: once to choose the plural form and once as the format argument.
    val count = pluralStringResource(Res.plurals.guests_of, item.guestCount, item.guestCount)
    // With no one to name, only the count is returned. Otherwise the result is the count, a middle
    // dot, then for example "Ann +1, Bob +1".
    return if (named.isEmpty()) count else "$count \u00b7 ${named.joinToString(", ")}"
}

/**
 * A fixed, non-interactive "+1" pill with no state.
 */
@Composable
fun PlusOneBadge(modifier: Modifier = Modifier) {
    val c = CyrorioTheme.colors
    Text(
        "+1",
        modifier = modifier
            .clip(CyrorioTheme.shapes.pill)
            .background(c.bgFill)
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = 2.dp),
        color = c.ink,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}

/** Three going-faces, each with its badge if it has one, then the remainder. */
@Composable
fun BadgedFaces(
    going: List<Person>,
    badges: Map<Person, FaceBadge>,
    total: Int,
) {
    val c = CyrorioTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the first three people are drawn; the rest feed into the remainder pill below.
        going.take(BADGED_FACES).forEachIndexed { i, p ->
            Box(contentAlignment = Alignment.TopStart) {
                Avatar(p.avatar(), 32.dp, index = i)
                // The lookup is keyed by Person, so it depends on Person equality matching the
                // keys in badges.
                val badge = badges[p]
                if (badge != null) FaceMark(badge, Modifier.align(Alignment.BottomEnd))
            }
        }
        // total is compared with the faces actually drawn. For example, total 7 with 5 going gives
        // 7 − 3 = 4, shown as "+4". Two going with total 2 gives 0, so no pill. A total below the
        // number of faces drawn also shows no pill.
        val extra = total - min(going.size, BADGED_FACES)
        if (extra > 0) {
            Text(
                "+$extra",
                modifier = Modifier
                    .background(c.bgFill, CyrorioTheme.shapes.pill)
                    .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s2),
                color = c.ink,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** A guest gets a "+1" pill; someone with a route gets a round status marker. */
@Composable
private fun FaceMark(badge: FaceBadge, modifier: Modifier) {
    val c = CyrorioTheme.colors
    // The raised background colour forms the ring that separates a marker from the avatar under
    // it.
    val ring = c.bgRaised
    when (badge) {
        // Two backgrounds with 2dp of padding between them draw a ring-coloured outline around an
        // ink pill.
        FaceBadge.Guest -> Box(
            contentAlignment = Alignment.Center,
            modifier = modifier
                .offset(8.dp, 6.dp)
                .background(ring, CyrorioTheme.shapes.pill)
                .padding(2.dp)
                .background(c.ink, CyrorioTheme.shapes.pill)
                .height(16.dp)
                .widthIn(min = 18.dp)
                .padding(horizontal = CyrorioTheme.spacing.s1),
        ) {
            Text(
                "+1",
                color = c.bg,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp,
                maxLines = 1,
            )
        }
        is FaceBadge.Way -> {
            // Any status other than There is shown with the on-the-way label and the accent
            // colour.
            val there = badge.status == WayStatus.There
            val label = stringResource(if (there) Res.string.way_badge_there else Res.string.way_badge_on_way)
            Box(
                contentAlignment = Alignment.Center,
                modifier = modifier
                    .offset(4.dp, 4.dp)
                    .size(16.dp)
                    .border(2.dp, ring, CircleShape)
                    .background(if (there) c.go else c.accent, CircleShape)
                    // Gives the status marker a label for screen readers.
                    .semantics { contentDescription = label },
            ) {
                // The icon has no description of its own because the enclosing box already carries
                // the label. Only the first element of wayBadge's result is used.
                Icon(
                    wayBadge(badge.status).first,
                    null,
                    Modifier.size(9.dp),
                    tint = if (there) c.onGo else Color.White,
                )
            }
        }
    }
}

/** How many faces the row shows before collapsing the rest into the pill. */
private const val BADGED_FACES = 3
