/*
 * Lists event cover themes and derives from each its wire name, category and artwork. Themes
 * through Picnic have ready artwork in Covers and use their wire name as category. Later themes
 * share "other" and get artwork built from a label, a 21 sp title in ink(), ground() and the
 * theme's decor. A network theme maps back by matching lowercase names, falling back to Party.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.StringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.theme_banya
import cyrorio.shared.generated.resources.theme_bar
import cyrorio.shared.generated.resources.theme_birthday
import cyrorio.shared.generated.resources.theme_cinema
import cyrorio.shared.generated.resources.theme_concert
import cyrorio.shared.generated.resources.theme_games
import cyrorio.shared.generated.resources.theme_hike
import cyrorio.shared.generated.resources.theme_hockey
import cyrorio.shared.generated.resources.theme_trip
import ru.cyrorio.api.model.EventCover

/**
 * Тема покрытия события. Первые шесть (до [Picnic] включительно) имеют собственное
 * оформление в [Covers], остальные собираются из подписи и декора темы.
 */
enum class CoverTheme {
    /**
     * Order carries meaning: category compares ordinals with Picnic's, so themes with their own
     * artwork must stay at or before Picnic. The wire name is the lowercased entry name, so Bbq is
     * sent as "bbq".
     */
    Bbq,
    Football,
    Rooftop,
    Beach,
    Party,
    Picnic,
    Banya,
    Concert,
    Birthday,
    Hike,
    Cinema,
    Games,
    Trip,
    Bar,
    Hockey;
}

/** Имя темы в нижнем регистре, как оно передаётся по сети. */
val CoverTheme.wire: String get() = name.lowercase()

/** Категория темы: у тем до [CoverTheme.Picnic] включительно — своя, у прочих — «other». */
val CoverTheme.category: String
    get() = if (ordinal <= CoverTheme.Picnic.ordinal) wire else "other"

/** Оформление покрытия для темы. */
internal fun CoverTheme.art(): CoverArt = when (this) {
    CoverTheme.Bbq -> Covers.bbq
    CoverTheme.Football -> Covers.football
    CoverTheme.Rooftop -> Covers.sunset
    CoverTheme.Beach -> Covers.beach
    CoverTheme.Party -> Covers.party
    CoverTheme.Picnic -> Covers.picnic
    else -> CoverArt(CoverTitle(label(), ink(), 21.sp), ground(), { coverDecor(this@art) })
}

/** Подпись для тем без собственного оформления в [Covers]. */
private fun CoverTheme.label(): StringResource = when (this) {
    // Only art() calls this, and only for themes after Picnic, so in practice the final else
    // branch serves Hockey.
    CoverTheme.Banya -> Res.string.theme_banya
    CoverTheme.Concert -> Res.string.theme_concert
    CoverTheme.Birthday -> Res.string.theme_birthday
    CoverTheme.Hike -> Res.string.theme_hike
    CoverTheme.Cinema -> Res.string.theme_cinema
    CoverTheme.Games -> Res.string.theme_games
    CoverTheme.Trip -> Res.string.theme_trip
    CoverTheme.Bar -> Res.string.theme_bar
    else -> Res.string.theme_hockey
}

/** Тема по её сетевому имени; неизвестное значение даёт [CoverTheme.Party]. */
fun EventCover.Theme.toCoverTheme(): CoverTheme =
    CoverTheme.entries.firstOrNull { it.wire == value } ?: CoverTheme.Party
