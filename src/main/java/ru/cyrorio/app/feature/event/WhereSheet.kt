/*
 * Renders a full-height sheet of an event's "going" participants, grouped by where they are on
 * their way to the event. WhereSheet filters by RSVP and passes the list to WhereContent, which
 * resolves the event's time zone once. WhereContent then builds up to three Group sections and an
 * optional footnote. Each Group draws a counted header and a rounded card of WhereRow entries.
 * WhereRow turns a participant's way status, timestamp and ETA into a colored subtitle and sets up
 * the row click through participantClick.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.way_sub_eta
import cyrorio.shared.generated.resources.way_sub_none
import cyrorio.shared.generated.resources.way_sub_on_way
import cyrorio.shared.generated.resources.way_sub_there
import cyrorio.shared.generated.resources.way_where_not_yet
import cyrorio.shared.generated.resources.way_where_note
import cyrorio.shared.generated.resources.way_where_on_way
import cyrorio.shared.generated.resources.way_where_there
import cyrorio.shared.generated.resources.way_where_title
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.WayStatus
import ru.cyrorio.app.feature.events.avatar
import ru.cyrorio.app.feature.events.zoneOf

/**
 * «Кто где»: кто у места, кто в пути (с оценкой прибытия в минутах, если она ещё впереди),
 * кто ещё не сообщил. Только going-участники; пустая секция скрыта. Нажатие на строку
 * срабатывает, если participantClick вернул действие. Под списком, если есть конец окна
 * прибытия, — сноска, до какого времени.
 */
@Composable
fun WhereSheet(
    open: Boolean,
    item: EventItem,
    participants: List<Participant>,
    onDismiss: () -> Unit,
) {
    // Returning before any composable is called means a closed sheet puts nothing into the
    // composition.
    if (!open) return
    // The filter runs before grouping, so the count in the title and the counts in the group
    // headers all cover only Going participants.
    val going = participants.filter { it.rsvp == Rsvp.Going }
    GuestAware {
        WhereContent(item, going, onDismiss)
    }
}

/**
 * The when in WhereRow covers There, OnWay and null with no else branch, so the three filters
 * below give each going participant exactly one group.
 */
@Composable
private fun WhereContent(item: EventItem, going: List<Participant>, onDismiss: () -> Unit) {
    PageSheet(
        title = stringResource(Res.string.way_where_title, going.size),
        onDismiss = onDismiss,
        fullHeight = true,
    ) {
        // The zone is resolved once from the event's own timezone and passed down, so arrival
        // times, ETA labels and the footnote use the event's clock rather than the device's.
        val zone = zoneOf(item.timezone)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CyrorioTheme.spacing.s4)
                .padding(bottom = CyrorioTheme.spacing.s6)
                .windowInsetsPadding(WindowInsets.navigationBars),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        ) {
            Group(Res.string.way_where_there, going.filter { it.way == WayStatus.There }, zone)
            Group(Res.string.way_where_on_way, going.filter { it.way == WayStatus.OnWay }, zone)
            Group(Res.string.way_where_not_yet, going.filter { it.way == null }, zone)
            // The footnote appears only when wayEnds yields a value, and its end instant is shown
            // as a time in the same event zone.
            item.wayEnds()?.let { end ->
                val hhmm = clock(end.toLocalDateTime(zone))
                Text(
                    text = stringResource(Res.string.way_where_note, hhmm),
                    modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s1),
                    style = CyrorioTheme.typography.footnote,
                    color = CyrorioTheme.colors.inkMuted,
                )
            }
        }
    }
}

@Composable
private fun Group(title: StringResource, list: List<Participant>, zone: TimeZone) {
    // An empty list draws neither the header nor the card, so the spacing in WhereContent's column
    // does not leave a gap for the missing section.
    if (list.isEmpty()) return
    val colors = CyrorioTheme.colors
    Text(
        text = stringResource(title, list.size).uppercase(),
        modifier = Modifier.padding(start = CyrorioTheme.spacing.s1, top = CyrorioTheme.spacing.s1),
        style = CyrorioTheme.typography.footnote,
        color = colors.inkMuted,
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(colors.bgRaised),
    ) {
        // Dividers go only between rows, so n rows get n-1 dividers and none above the first.
        list.forEachIndexed { i, p ->
            if (i > 0) ListDivider(inset = 68.dp)
            WhereRow(p, i, zone)
        }
    }
}

@Composable
private fun WhereRow(p: Participant, index: Int, zone: TimeZone) {
    val colors = CyrorioTheme.colors
    // The pair gives both the subtitle text and its color, which is success ink for There, accent
    // ink for OnWay and muted ink when no status was reported.
    val (sub, subColor) = when (p.way) {
        // When wayAt is null, an empty string is passed as the time argument of the There text.
        WayStatus.There -> stringResource(
            Res.string.way_sub_there, p.wayAt?.let { clock(it.toLocalDateTime(zone)) } ?: "",
        ) to colors.notice.success.ink
        WayStatus.OnWay -> {
            // Minutes are truncated toward zero. An ETA 90 seconds ahead gives 1, but one 40
            // seconds ahead gives 0, as does any ETA already past, and both fall back to the plain
            // on-way text. The time is read only on recomposition, so the label does not count
            // down by itself.
            val eta = p.wayEta
                ?.let { (it - Clock.System.now()).inWholeMinutes }
                ?.takeIf { it > 0 }
            val text = if (eta != null) stringResource(Res.string.way_sub_eta, eta.toInt())
            else stringResource(Res.string.way_sub_on_way)
            text to colors.accentInk
        }
        null -> stringResource(Res.string.way_sub_none) to colors.inkMuted
    }
    // A null result disables clicking on the row, so a tap on it does nothing.
    val click = participantClick(p)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .clickable(enabled = click != null, role = Role.Button) { click?.invoke() }
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(p.person.avatar(), 40.dp, index)
        Column(
            modifier = Modifier.weight(1f),
        ) {
            // Deleted accounts show a generic label instead of their stored name. Long names are
            // kept to one ellipsized line so the row height stays stable.
            Text(
                text = if (p.person.deleted) stringResource(Res.string.events_deleted_user) else p.person.name,
                color = colors.ink,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(text = sub, style = CyrorioTheme.typography.subhead, color = subColor)
        }
    }
}
