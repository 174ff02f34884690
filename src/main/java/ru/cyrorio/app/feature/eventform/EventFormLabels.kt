/*
 * Builds the strings the event form shows for dates, times, cover theme names, per-theme
 * suggestion arrays and time zones. Dates are numeric on Android and use short month names from a
 * string array on other platforms; times are zero-padded hours and minutes. Theme labels and
 * suggestions are looked up in fixed maps keyed by CoverTheme. Zone names come from a map of
 * Russian IANA zone ids, or else become a UTC offset taken at the current instant. The composable
 * functions have to run inside composition because they read Compose resources.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.runtime.Composable

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt

import kotlin.time.Clock

import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.suggest_bbq
import cyrorio.shared.generated.resources.suggest_football
import cyrorio.shared.generated.resources.suggest_rooftop
import cyrorio.shared.generated.resources.suggest_beach
import cyrorio.shared.generated.resources.suggest_party
import cyrorio.shared.generated.resources.suggest_picnic
import cyrorio.shared.generated.resources.suggest_banya
import cyrorio.shared.generated.resources.suggest_concert
import cyrorio.shared.generated.resources.suggest_birthday
import cyrorio.shared.generated.resources.suggest_hike
import cyrorio.shared.generated.resources.suggest_cinema
import cyrorio.shared.generated.resources.suggest_games
import cyrorio.shared.generated.resources.suggest_trip
import cyrorio.shared.generated.resources.suggest_bar
import cyrorio.shared.generated.resources.suggest_hockey
import cyrorio.shared.generated.resources.theme_bbq
import cyrorio.shared.generated.resources.theme_football
import cyrorio.shared.generated.resources.theme_rooftop
import cyrorio.shared.generated.resources.theme_beach
import cyrorio.shared.generated.resources.theme_party
import cyrorio.shared.generated.resources.theme_picnic
import cyrorio.shared.generated.resources.theme_banya
import cyrorio.shared.generated.resources.theme_concert
import cyrorio.shared.generated.resources.theme_birthday
import cyrorio.shared.generated.resources.theme_hike
import cyrorio.shared.generated.resources.theme_cinema
import cyrorio.shared.generated.resources.theme_games
import cyrorio.shared.generated.resources.theme_trip
import cyrorio.shared.generated.resources.theme_bar
import cyrorio.shared.generated.resources.theme_hockey
import cyrorio.shared.generated.resources.zone_kaliningrad
import cyrorio.shared.generated.resources.zone_moscow
import cyrorio.shared.generated.resources.zone_samara
import cyrorio.shared.generated.resources.zone_yekaterinburg
import cyrorio.shared.generated.resources.zone_omsk
import cyrorio.shared.generated.resources.zone_novosibirsk
import cyrorio.shared.generated.resources.zone_krasnoyarsk
import cyrorio.shared.generated.resources.zone_irkutsk
import cyrorio.shared.generated.resources.zone_yakutsk
import cyrorio.shared.generated.resources.zone_vladivostok
import cyrorio.shared.generated.resources.zone_magadan
import cyrorio.shared.generated.resources.zone_kamchatka
import cyrorio.shared.generated.resources.zone_offset

import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.currentPlatform

/**
 * On Android the day and the month ordinal plus one are padded to two digits and the year is left
 * as is, so day 5 of month ordinal 2 gives "05.03." followed by the year.
 */
@Composable
internal fun dateLabel(date: LocalDate): String =
    if (currentPlatform == Platform.Android) {
        "${two(date.day)}.${two(date.month.ordinal + 1)}.${date.year}"
    } else {
        // On other platforms the day is not padded and the month name is read from months_short by
        // zero-based ordinal; a missing entry yields an empty name, which leaves two spaces
        // between day and year.
        val months = stringArrayResource(Res.array.months_short)
        "${date.day} ${months.getOrElse(date.month.ordinal) { "" }} ${date.year}"
    }

/**
 * Seconds are dropped, so hour 9 and minute 5 give "09:05".
 */
internal fun timeLabel(at: LocalDateTime): String = "${two(at.hour)}:${two(at.minute)}"

/**
 * Pads only up to two characters: 7 becomes "07", while 12 and 123 stay as they are.
 */
private fun two(value: Int): String = value.toString().padStart(2, '0')

/**
 * getValue throws NoSuchElementException for a theme that has no entry in THEME_LABELS.
 */
@Composable
internal fun themeLabel(theme: CoverTheme): String = stringResource(THEME_LABELS.getValue(theme))

/**
 * This function is not composable: it returns the resource handle for the caller to resolve, and
 * it throws the same way for an unmapped theme.
 */
internal fun CoverTheme.suggestions(): StringArrayResource = THEME_SUGGESTIONS.getValue(this)

private val THEME_LABELS = mapOf(
    CoverTheme.Bbq to Res.string.theme_bbq,
    CoverTheme.Football to Res.string.theme_football,
    CoverTheme.Rooftop to Res.string.theme_rooftop,
    CoverTheme.Beach to Res.string.theme_beach,
    CoverTheme.Party to Res.string.theme_party,
    CoverTheme.Picnic to Res.string.theme_picnic,
    CoverTheme.Banya to Res.string.theme_banya,
    CoverTheme.Concert to Res.string.theme_concert,
    CoverTheme.Birthday to Res.string.theme_birthday,
    CoverTheme.Hike to Res.string.theme_hike,
    CoverTheme.Cinema to Res.string.theme_cinema,
    CoverTheme.Games to Res.string.theme_games,
    CoverTheme.Trip to Res.string.theme_trip,
    CoverTheme.Bar to Res.string.theme_bar,
    CoverTheme.Hockey to Res.string.theme_hockey,
)

/**
 * Read only through suggestions(), which fails for any theme left out of this map.
 */
private val THEME_SUGGESTIONS = mapOf(
    CoverTheme.Bbq to Res.array.suggest_bbq,
    CoverTheme.Football to Res.array.suggest_football,
    CoverTheme.Rooftop to Res.array.suggest_rooftop,
    CoverTheme.Beach to Res.array.suggest_beach,
    CoverTheme.Party to Res.array.suggest_party,
    CoverTheme.Picnic to Res.array.suggest_picnic,
    CoverTheme.Banya to Res.array.suggest_banya,
    CoverTheme.Concert to Res.array.suggest_concert,
    CoverTheme.Birthday to Res.array.suggest_birthday,
    CoverTheme.Hike to Res.array.suggest_hike,
    CoverTheme.Cinema to Res.array.suggest_cinema,
    CoverTheme.Games to Res.array.suggest_games,
    CoverTheme.Trip to Res.array.suggest_trip,
    CoverTheme.Bar to Res.array.suggest_bar,
    CoverTheme.Hockey to Res.array.suggest_hockey,
)

/**
 * Ids are matched exactly, so any other spelling or alias of one of these zones falls through to
 * the offset form.
 */
private val RUSSIAN_ZONES = mapOf(
    "Europe/Kaliningrad" to Res.string.zone_kaliningrad,
    "Europe/Moscow" to Res.string.zone_moscow,
    "Europe/Samara" to Res.string.zone_samara,
    "Asia/Yekaterinburg" to Res.string.zone_yekaterinburg,
    "Asia/Omsk" to Res.string.zone_omsk,
    "Asia/Novosibirsk" to Res.string.zone_novosibirsk,
    "Asia/Krasnoyarsk" to Res.string.zone_krasnoyarsk,
    "Asia/Irkutsk" to Res.string.zone_irkutsk,
    "Asia/Yakutsk" to Res.string.zone_yakutsk,
    "Asia/Vladivostok" to Res.string.zone_vladivostok,
    "Asia/Magadan" to Res.string.zone_magadan,
    "Asia/Kamchatka" to Res.string.zone_kamchatka,
)

// Для зон вне списка показывается смещение от UTC.
@Composable
internal fun zoneName(id: String): String {
    val city = RUSSIAN_ZONES[id]
    // A listed zone returns its city name straight away, without computing an offset.
    if (city != null) return stringResource(city)
    // TimeZone.of throws for an unknown id, and runCatching turns that into "", which ifEmpty then
    // maps to "+0". The offset is taken at the current instant, so a zone with daylight saving
    // shows whichever offset is in force now. Trace: "+03:00" loses ":00" to give "+03", then the
    // regex strips the leading zero to give "+3"; "+05:30" gives "+5:30"; "-10:00" gives "-10",
    // which the regex leaves alone.
    val offset = runCatching { TimeZone.of(id).offsetAt(Clock.System.now()).toString() }
        .getOrDefault("")
        .removeSuffix(":00")
        .replace(Regex("^([+-])0"), "$1")
        .ifEmpty { "+0" }
    // A zero offset prints as "Z", which passes through the earlier steps unchanged and is
    // replaced with "+0" here before filling zone_offset.
    return stringResource(Res.string.zone_offset, offset.takeIf { it != "Z" } ?: "+0")
}
