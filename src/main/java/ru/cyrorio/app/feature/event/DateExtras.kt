/*
 * Renders the lines under an event's date: a moved-start notice, a weather forecast and a clash
 * with another event. DateExtrasLines picks the lines that apply and draws each through ExtraLine,
 * whose text is a composable lambda so string resources resolve inside the row. The helpers below
 * turn instants and forecasts into text in the event's own time zone.
 */
package ru.cyrorio.app.feature.event

import ru.cyrorio.app.feature.events.EventItem
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_clash
import cyrorio.shared.generated.resources.event_moved
import cyrorio.shared.generated.resources.event_weather
import cyrorio.shared.generated.resources.event_weather_today
import cyrorio.shared.generated.resources.event_weather_tomorrow
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.sky_dry
import cyrorio.shared.generated.resources.sky_fog
import cyrorio.shared.generated.resources.sky_maybe_rain
import cyrorio.shared.generated.resources.sky_rain
import cyrorio.shared.generated.resources.sky_snow
import cyrorio.shared.generated.resources.sky_storm
import cyrorio.shared.generated.resources.weekdays_forecast
import cyrorio.shared.generated.resources.weekdays_short
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.zoneOf

/**
 * Inputs for DateExtrasLines besides the event detail; a null weather or clash hides that line,
 * and onClash receives the clashing event's id when its line is tapped.
 */
class DateExtras(
    val weather: Forecast?,
    val clash: EventItem?,
    val onClash: (String) -> Unit,
    val heart: PlaceHeart? = null,
    val placeVoting: Int? = null,
)

// Секция карточки события: строки под строкой даты — перенос, прогноз погоды,
// пересечение с другим событием.

// Пороги вероятности осадков: от 50% — «дождь», от 30% — «возможен дождь».
private const val LIKELY = 50

private const val MAYBE = 30

// Строки под датой события: перенос (только у неотменённого и не прошедшего
// события), прогноз погоды и пересечение с другим событием. Если показывать
// нечего, секция не рисуется.
@Composable
fun DateExtrasLines(
    detail: EventDetail,
    extras: DateExtras,
) {
    val colors = CyrorioTheme.colors
    val item = detail.item
    // The previous start is shown only while the event is neither cancelled nor over and the start
    // really changed; an equal value means no move.
    val initial =
        detail.previousStartsAt.takeIf {
            !item.cancelled && !detail.over() && it != item.startsAt
        }
    val clash = extras.clash
    // With nothing to show, the Column is not emitted at all, so no top padding appears under the
    // date.
    if (initial == null && extras.weather == null && clash == null) return

    Column(
        modifier = Modifier.padding(top = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        if (initial != null) {
            ExtraLine(
                icon = CyrorioIcons.moved,
                tint = colors.notice.warning.ink,
                ink = colors.notice.warning.ink,
                bold = true,
                text = {
                    stringResource(
                        Res.string.event_moved,
                        shortDateTime(initial, detail.item.timezone),
                    )
                },
            )
        }
        extras.weather?.let { forecast ->
            ExtraLine(
                icon = if (forecast.sky == Sky.Clear) CyrorioIcons.sun else CyrorioIcons.cloud,
                tint = colors.inkMuted,
                ink = colors.inkMuted,
                bold = false,
                text = { weatherText(forecast, detail) },
            )
        }
        if (clash != null) {
            ExtraLine(
                icon = CyrorioIcons.calendar,
                tint = colors.notice.warning.ink,
                ink = colors.ink,
                bold = true,
                onClick = remember(extras, clash) { { extras.onClash(clash.id) } },
                text = {
                    stringResource(
                        Res.string.event_clash,
                        clash.title,
                        clashTime(clash, detail),
                    )
                },
            )
        }
    }
}

// Строка секции: иконка и текст; кликабельная строка получает шеврон справа.
@Composable
fun ExtraLine(
    icon: CyrorioIcon,
    tint: Color,
    ink: Color,
    bold: Boolean = false,
    onClick: (() -> Unit)? = null,
    text: @Composable () -> String,
) {
    // Only a row with onClick is clickable and announced as a button; otherwise the extra modifier
    // adds nothing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(CyrorioTheme.sizes.iconSm), tint)
        // weight(1f) gives the text the space left after the icons, so long text wraps to two
        // lines and then ellipsizes instead of pushing the chevron out.
        Text(
            text = text(),
            style = CyrorioTheme.typography.subhead.copy(
                fontWeight = if (bold) FontWeight.Medium else FontWeight.Normal,
            ),
            color = ink,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier.weight(1f),
        )
        if (onClick != null) {
            Icon(CyrorioIcons.chevronRight, null, Modifier.size(CyrorioTheme.sizes.iconSm), tint)
        }
    }
}

// Температура, небо и день прогноза: «сегодня», «завтра» или день недели
// в часовом поясе события.
@Composable
private fun weatherText(
    forecast: Forecast,
    detail: EventDetail,
): String {
    // Only positive values get a plus sign: 12 becomes +12°, 0 stays 0°, and -3 keeps its own
    // minus as -3°.
    val temp = "${if (forecast.tempC > 0) "+" else ""}${forecast.tempC}°"
    val sky = stringResource(skyLabel(forecast))
    val zone = zoneOf(detail.item.timezone)
    // The event's start date in its own zone; null when the event has no start, which then matches
    // neither today nor tomorrow.
    val day = detail.item.startsAt?.toLocalDateTime(zone)?.date
    // Today comes from the system clock in the event's zone, not the device's, so both dates are
    // compared on the same calendar.
    val today = Clock.System.now().toLocalDateTime(zone).date
    val whenText =
        when (day) {
            today -> stringResource(Res.string.event_weather_today)
            // Tomorrow is today plus one calendar day. Any other date is looked up by day-of-week
            // ordinal in the forecast array; a null day uses index 0, and an index past the array
            // yields an empty string.
            today.plus(DatePeriod(days = 1)) -> stringResource(Res.string.event_weather_tomorrow)
            else ->
                stringArrayResource(Res.array.weekdays_forecast).getOrElse(day?.dayOfWeek?.ordinal ?: 0) { "" }
        }
    return stringResource(Res.string.event_weather, temp, sky, whenText)
}

// Небо словом. При дожде: от 50% — «дождь», ниже — «возможен дождь»;
// при остальном небе: от 30% — «возможен дождь», ниже — «сухо».
private fun skyLabel(forecast: Forecast): StringResource =
    when (forecast.sky) {
        // For rain the chance picks certain or possible: 50 gives sky_rain, 49 gives
        // sky_maybe_rain.
        Sky.Rain ->
            if (forecast.precipChance >= LIKELY) {
                Res.string.sky_rain
            } else {
                Res.string.sky_maybe_rain
            }
        Sky.Snow -> Res.string.sky_snow
        Sky.Storm -> Res.string.sky_storm
        Sky.Fog -> Res.string.sky_fog
        else ->
            if (forecast.precipChance >= MAYBE) {
                // Any other sky, clear included, with a chance of 30 or more reads as possible
                // rain; 29 or less reads as dry.
                Res.string.sky_maybe_rain
            } else {
                Res.string.sky_dry
            }
    }

// Компактная дата-время в часовом поясе события: «день недели, число месяц, Ч:ММ».
@Composable
private fun shortDateTime(
    at: Instant,
    timezone: String,
): String {
    // Converted into the event's zone so the weekday, day and time match where the event happens.
    val local = at.toLocalDateTime(zoneOf(timezone))
    val weekday = stringArrayResource(Res.array.weekdays_short).getOrElse(local.dayOfWeek.ordinal) { "" }
    // Month ordinals start at 0 for January, matching a zero-based array; an array too short
    // yields an empty month word.
    val month = stringArrayResource(Res.array.months_short).getOrElse(local.month.ordinal) { "" }
    return "$weekday, ${local.day} $month, ${clockOf(local.hour, local.minute)}"
}

// Время другого события в часовом поясе этого: в тот же день — только время,
// иначе с коротким днём недели.
@Composable
private fun clashTime(
    other: EventItem,
    detail: EventDetail,
): String {
    // A clashing event with no start gives an empty time.
    val startsAt = other.startsAt ?: return ""
    val zone = zoneOf(detail.item.timezone)
    val local = startsAt.toLocalDateTime(zone)
    val ownDay = detail.item.startsAt?.toLocalDateTime(zone)?.date
    val time = clockOf(local.hour, local.minute)
    // Both dates are in this event's zone; if this event has no start, ownDay is null and the
    // weekday is always added.
    if (ownDay == local.date) return time
    val weekday = stringArrayResource(Res.array.weekdays_short).getOrElse(local.dayOfWeek.ordinal) { "" }
    return "$weekday, $time"
}

/**
 * Hours stay unpadded and minutes get two digits: 9 and 5 give 9:05, 14 and 30 give 14:30.
 */
private fun clockOf(
    hour: Int,
    minute: Int,
): String = "$hour:${minute.toString().padStart(2, '0')}"
