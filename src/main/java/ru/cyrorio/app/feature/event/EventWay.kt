package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.way_all_there
import cyrorio.shared.generated.resources.way_eta
import cyrorio.shared.generated.resources.way_eta_label
import cyrorio.shared.generated.resources.way_ends
import cyrorio.shared.generated.resources.way_go
import cyrorio.shared.generated.resources.way_here
import cyrorio.shared.generated.resources.way_hint
import cyrorio.shared.generated.resources.way_not_yet
import cyrorio.shared.generated.resources.way_on_way
import cyrorio.shared.generated.resources.way_others_there
import cyrorio.shared.generated.resources.way_seen
import cyrorio.shared.generated.resources.way_still_on_way
import cyrorio.shared.generated.resources.way_there
import cyrorio.shared.generated.resources.way_today
import cyrorio.shared.generated.resources.way_tomorrow
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.WayStatus
import ru.cyrorio.app.feature.events.zoneOf

/** Бейдж статуса в пути: иконка и признак «уже на месте». */
internal fun wayBadge(way: WayStatus): Pair<CyrorioIcon, Boolean> = when (way) {
    // The flag is true only for There, so callers can style an arrived participant differently
    // from one still travelling.
    WayStatus.OnWay -> CyrorioIcons.locate to false
    WayStatus.There -> CyrorioIcons.check to true
}

/**
 * Карточка «Идёт», если событие сейчас идёт, и карточка «Я в пути», если она положена этой записи.
 */
@Composable
internal fun LiveAndWay(
    detail: EventDetail,
    live: Boolean,
    onRoute: ((SheetAnchor) -> Unit)?,
    onAction: (EventAction) -> Unit,
) {
    // The two cards are independent, so a live event can show both, either or neither, always with
    // the live card first.
    if (live) LiveCard(detail = detail, onRoute = onRoute)
    if (detail.item.wayCard()) WayCard(item = detail.item, onAction = onAction)
}

/**
 * Блок «Я в пути»: текущий статус участника (без статуса, в пути или на месте), подсказка
 * по времени, выбор ETA в пути и кнопки смены статуса через [WayButtons].
 */
@Composable
internal fun WayCard(
    item: EventItem,
    onAction: (EventAction) -> Unit,
) {
    val colors = CyrorioTheme.colors
    // Время показываем в часовом поясе события, а не устройства.
    val zone = zoneOf(item.timezone)
    // This local helper reuses the event zone captured above, so every time on the card is
    // formatted in that zone.
    fun clockOf(instant: Instant): String = clock(instant.toLocalDateTime(zone))
    val counts = item.wayCounts()

    // The null, OnWay and There branches below each produce a title and a secondary line.
    val mine = item.myWay
    val (title, secondary) = when {
        mine == null -> {
            val day = startDay(item, zone)
            // Without a start time the day string gets an empty time argument instead of being
            // dropped.
            stringResource(day, item.startsAt?.let { clockOf(it) }.orEmpty()) to stringResource(Res.string.way_hint)
        }
        mine == WayStatus.OnWay -> {
            // The secondary line switches only when someone is already there, the user's own ETA
            // is set and that ETA is in the past. For example, with counts.there = 2 and an ETA
            // ten minutes ago it shows way_others_there; with no ETA it stays way_seen.
            val second = if (counts.there > 0) {
                val eta = item.myWayEta
                // Свой ETA уже истёк, а кто-то уже на месте.
                if (eta != null && eta < Clock.System.now()) Res.string.way_others_there else Res.string.way_seen
            } else Res.string.way_seen
            stringResource(Res.string.way_on_way) to stringResource(second)
        }
        else -> { // WayStatus.There
            // The arrival time comes from myWayAt, or is empty if that is missing.
            val since = item.myWayAt?.let { clockOf(it) }.orEmpty()
            // When counts.allThere is false, the secondary line shows the wayEnds time, or an
            // empty time if wayEnds returns null.
            stringResource(Res.string.way_there, since) to if (counts.allThere) {
                stringResource(Res.string.way_all_there)
            } else {
                stringResource(Res.string.way_ends, item.wayEnds()?.let { clockOf(it) }.orEmpty())
            }
        }
    }

    // Within this column the order is fixed: header row, then ETA chips (only while OnWay), then
    // the status buttons, spaced by s4.
    Column(
        Modifier
            .fillMaxWidth()
            .background(colors.bgRaised, CyrorioTheme.shapes.lg)
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
    ) {
        Row(
            Modifier,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WayIcon(status = mine)
            // The weight lets the text take the remaining width beside the fixed 36 dp icon, so
            // long titles wrap instead of pushing the icon out.
            Column(Modifier.weight(1f)) {
                Text(
                    title,
                    color = colors.ink,
                    style = CyrorioTheme.typography.headline,
                )
                Text(
                    secondary,
                    color = colors.inkMuted,
                    style = CyrorioTheme.typography.subhead,
                )
            }
        }
        // ETA — что объявить до выезда; после «На месте» отвечать на это уже нечего.
        if (mine == WayStatus.OnWay) {
            // Picking a chip re-sends OnWay with the chosen minutes, so the status stays the same
            // and only the ETA changes.
            EtaChips(selected = item.wayEtaMinutes()) { minutes ->
                onAction(EventAction.SetWay(WayStatus.OnWay, minutes))
            }
        }
        WayButtons(status = mine, onAction = onAction)
    }
}

/**
 * Кнопки смены статуса внизу карточки: без статуса — «еду» и «на месте» двумя равными кнопками,
 * в пути — «на месте» и ссылка назад, на месте — ссылка «ещё в пути».
 */
@Composable
private fun WayButtons(
    status: WayStatus?,
    onAction: (EventAction) -> Unit,
) = when (status) {
    // With no status, the two buttons split the width equally because of weight(1f) and differ
    // only in style and icon.
    null -> Row(
        Modifier,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        CyrorioButton(
            text = stringResource(Res.string.way_go),
            onClick = { onAction(EventAction.SetWay(WayStatus.OnWay)) },
            modifier = Modifier.weight(1f),
            icon = CyrorioIcons.locate,
        )
        CyrorioButton(
            text = stringResource(Res.string.way_here),
            onClick = { onAction(EventAction.SetWay(WayStatus.There)) },
            modifier = Modifier.weight(1f),
            style = ButtonStyle.Secondary,
        )
    }

    // These two composables are emitted into WayCard's column, so the full-width button and the
    // link stack vertically with its s4 spacing.
    WayStatus.OnWay -> {
        CyrorioButton(
            text = stringResource(Res.string.way_here),
            onClick = { onAction(EventAction.SetWay(WayStatus.There)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // SetWay(null) clears the status, which takes the card back to the no-status branch and
        // its start-day title.
        WayLink(stringResource(Res.string.way_not_yet)) {
            // Возврат к просто «иду».
            onAction(EventAction.SetWay(null))
        }
    }

    // Going back from There sends OnWay without minutes, the same as the "go" button in the null
    // branch.
    WayStatus.There -> WayLink(stringResource(Res.string.way_still_on_way)) {
        onAction(EventAction.SetWay(WayStatus.OnWay))
    }
}

@Composable
private fun WayIcon(status: WayStatus?) {
    val colors = CyrorioTheme.colors
    // The destructured triple is the icon, the circle colour and the tint. The null and OnWay
    // states share the locate icon and differ only in colour.
    val (icon, bg, tint) = when (status) {
        null -> Triple(CyrorioIcons.locate, colors.bgFill, colors.ink)
        WayStatus.OnWay -> Triple(CyrorioIcons.locate, colors.accent, Color.White)
        WayStatus.There -> Triple(CyrorioIcons.check, colors.go, colors.onGo)
    }
    Box(
        Modifier
            .size(36.dp)
            .background(bg, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is drawn with a null content description, so the text beside it carries the
        // meaning.
        Icon(icon, null, Modifier.size(CyrorioTheme.sizes.iconMd), tint)
    }
}

/**
 * Селектор «через сколько буду»: чипы с минутами из [WAY_ETAS], выбранный отмечен для доступности.
 */
@Composable
private fun EtaChips(selected: Int?, onPick: (Int) -> Unit) {
    val colors = CyrorioTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        Text(
            stringResource(Res.string.way_eta_label),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.footnote,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
            // Only a chip whose minutes exactly equal selected is active. If selected is null, or
            // a value not in WAY_ETAS, no chip is highlighted.
            WAY_ETAS.forEach { minutes ->
                val active = selected == minutes
                // Clip comes before background and clickable so both the fill and the ripple are
                // circular. Each chip reports RadioButton semantics plus selected, which lets
                // accessibility services read the group as a single choice.
                Text(
                    stringResource(Res.string.way_eta, minutes),
                    // Тап-таргет не ниже высоты чипа.
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(if (active) colors.ink else colors.bgFill)
                        .clickable(role = Role.RadioButton) { onPick(minutes) }
                        .semantics { this.selected = active }
                        .heightIn(min = CyrorioTheme.sizes.chip)
                        .padding(
                            horizontal = CyrorioTheme.spacing.s4,
                            vertical = CyrorioTheme.spacing.s2,
                        ),
                    color = if (active) colors.bg else colors.ink,
                    style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

@Composable
private fun WayLink(text: String, onClick: () -> Unit) {
    // The full-width box centres the link, while only the padded text is clickable.
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text(
            text,
            // Тап-таргет не ниже высоты чипа.
            modifier = Modifier
                .clip(CyrorioTheme.shapes.sm)
                // Для доступности ссылка объявляется кнопкой.
                .clickable(role = Role.Button, onClick = onClick)
                .heightIn(min = CyrorioTheme.sizes.chip)
                .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
            color = CyrorioTheme.colors.accentInk,
            style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * День начала события по часам события: «завтра», если дата старта позже сегодняшней,
 * иначе «сегодня».
 */
private fun startDay(item: EventItem, zone: TimeZone): StringResource {
    // Calendar dates are compared in the event zone, not elapsed hours. A start at 00:30 tomorrow
    // in that zone gives way_tomorrow. Any later date also gives way_tomorrow, and a null, past or
    // same-day start gives way_today.
    val starts = item.startsAt
    return if (starts != null && starts.toLocalDateTime(zone).date >
        Clock.System.now().toLocalDateTime(zone).date
    ) {
        Res.string.way_tomorrow
    } else {
        Res.string.way_today
    }
}
