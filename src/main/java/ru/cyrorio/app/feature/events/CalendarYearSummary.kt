/*
 * Renders the per-year panel of the events calendar in Compose. It covers three states: a summary
 * with stat cards, a favourite-theme card and a link to the event list; an empty state for a year
 * with no events; and a pulsing placeholder while data loads. Each public composable compares the
 * shown year with thisYear, and only a strictly greater year counts as ahead. YearSummaryBlock
 * builds its content from StatCard and FavouriteCard. Navigation is handed back through the
 * onShowList and onStep callbacks, and the only state held here is the loading animation.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.calendar_favourite
import cyrorio.shared.generated.resources.calendar_favourite_meta
import cyrorio.shared.generated.resources.calendar_list_past
import cyrorio.shared.generated.resources.calendar_list_upcoming
import cyrorio.shared.generated.resources.calendar_list_year
import cyrorio.shared.generated.resources.calendar_stat_events
import cyrorio.shared.generated.resources.calendar_stat_organized
import cyrorio.shared.generated.resources.calendar_stat_pending
import cyrorio.shared.generated.resources.calendar_stat_photos
import cyrorio.shared.generated.resources.calendar_year_ahead
import cyrorio.shared.generated.resources.calendar_year_empty_future
import cyrorio.shared.generated.resources.calendar_year_empty_past
import cyrorio.shared.generated.resources.calendar_year_empty_text
import cyrorio.shared.generated.resources.calendar_year_loading
import cyrorio.shared.generated.resources.calendar_year_title
import cyrorio.shared.generated.resources.calendar_year_to
import cyrorio.shared.generated.resources.months_nominative
import cyrorio.shared.generated.resources.theme_names
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CoverSwatch
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.isNarrowWidth

/**
 * Number of placeholder cards in YearLoading. It matches the three StatCards that YearSummaryBlock
 * draws in either branch, so the skeleton and the real row line up.
 */
private const val STAT_CARDS = 3
/**
 * Length of one half of the pulse: alpha falls from 1 to PULSE_DIM in 900 ms, then Reverse brings
 * it back, so a full cycle lasts 1800 ms.
 */
private const val PULSE_MILLIS = 900
/**
 * Lowest alpha the skeleton reaches at the bottom of each pulse.
 */
private const val PULSE_DIM = 0.5f

/**
 * One year's overview: the stat cards, the favourite theme and the link to
 * the event list. [compact] tightens the type and drops the favourite card.
 */
@Composable
fun YearSummaryBlock(
    overview: YearOverview,
    thisYear: Int,
    compact: Boolean,
    onShowList: (EventsTab) -> Unit,
) {
    // With thisYear = N, only N+1 and later are upcoming; N itself and earlier years take the
    // look-back branches below.
    val year = overview.year
    val s = overview.summary
    val upcoming = year > thisYear

    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
        // An upcoming year gets a generic heading with no number, while other years format the
        // year into the title. The heading semantics let screen readers jump to it.
        Text(
            text = if (upcoming) stringResource(Res.string.calendar_year_ahead) else stringResource(Res.string.calendar_year_title, year),
            style = CyrorioTheme.typography.title3.copy(fontSize = if (compact) 18.sp else 20.sp),
            color = CyrorioTheme.colors.ink,
            modifier = Modifier.semantics { heading() },
        )

        // IntrinsicSize.Min makes the row as tall as its tallest card, so each StatCard's
        // fillMaxHeight stretches all three to equal height when one label wraps.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            // The total is always the first card; its label is a plural resource, with the count
            // choosing the plural form.
            StatCard(
                value = s.total,
                label = pluralStringResource(Res.plurals.calendar_stat_events, s.total),
                compact = compact,
                modifier = Modifier.weight(1f),
            )
            // A year ahead shows what is still pending; any other year shows
            // the photos taken.
            if (upcoming) {
                // Only the pending label is pluralised. The organized and photos labels are fixed
                // strings whatever the count.
                StatCard(
                    value = s.pending,
                    label = pluralStringResource(Res.plurals.calendar_stat_pending, s.pending),
                    compact = compact,
                    modifier = Modifier.weight(1f),
                )
                // In this branch the organized count comes third, after pending.
                StatCard(
                    value = s.organized,
                    label = stringResource(Res.string.calendar_stat_organized),
                    compact = compact,
                    modifier = Modifier.weight(1f),
                )
            } else {
                // In this branch the organized count moves to second place, ahead of photos.
                StatCard(
                    value = s.organized,
                    label = stringResource(Res.string.calendar_stat_organized),
                    compact = compact,
                    modifier = Modifier.weight(1f),
                )
                StatCard(
                    value = s.photos,
                    label = stringResource(Res.string.calendar_stat_photos),
                    compact = compact,
                    modifier = Modifier.weight(1f),
                )
            }
        }

        // The favourite is a look back, so a year still ahead has none; the
        // compact layout leaves it out too.
        val favourite = s.favourite.takeIf { !upcoming && !compact }
        // The card shows only when the summary has a favourite and takeIf did not null it out.
        if (favourite != null) {
            FavouriteCard(favourite)
        }

        // With thisYear = N: N+1 reads as the upcoming list, N as the past list, and N-2 as the
        // list for year N-2.
        val listLabel = when {
            upcoming -> stringResource(Res.string.calendar_list_upcoming)
            // The current year links to the past tab; any other year names itself.
            year == thisYear -> stringResource(Res.string.calendar_list_past)
            else -> stringResource(Res.string.calendar_list_year, year)
        }
        // The clip comes before clickable so the ripple follows the rounded shape. Padding comes
        // after clickable so the padded area is also tappable, and heightIn keeps at least a
        // tap-sized target. Only an upcoming year opens the Upcoming tab; the current year and
        // every earlier year open Past.
        Text(
            text = listLabel,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp,
            color = CyrorioTheme.colors.accentInk,
            modifier = Modifier
                .heightIn(min = CyrorioTheme.sizes.tap)
                .clip(CyrorioTheme.shapes.sm)
                .clickable(role = Role.Button) { onShowList(if (upcoming) EventsTab.Upcoming else EventsTab.Past) }
                .padding(vertical = CyrorioTheme.spacing.s3),
        )
    }
}

/**
 * Shown for a year without events. Off the current year it offers a step one
 * year toward it.
 */
@Composable
fun YearEmpty(
    year: Int,
    thisYear: Int,
    onStep: (forward: Boolean) -> Unit,
) {
    // The background is applied before the padding, so the raised fill also covers the padded
    // area.
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(CyrorioTheme.colors.bgRaised, CyrorioTheme.shapes.lg)
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The current year falls into the past wording, since only a strictly greater year picks
        // the future string.
        Text(
            text = stringResource(if (year > thisYear) Res.string.calendar_year_empty_future else Res.string.calendar_year_empty_past, year),
            style = CyrorioTheme.typography.headline,
            color = CyrorioTheme.colors.ink,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(Res.string.calendar_year_empty_text),
            style = CyrorioTheme.typography.subhead,
            color = CyrorioTheme.colors.inkMuted,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(max = 290.dp),
        )
        // The current year shows no step button, because there is no year closer to it.
        if (year != thisYear) {
            // A past year offers the next year, stepping forward; a later year offers the previous
            // one, stepping back. Either way the target is one year closer to thisYear.
            val forward = year < thisYear
            // With thisYear = N and year N-3, forward is true, the button names N-2, and the click
            // reports onStep(true). The caller performs the step; this button only passes the
            // direction.
            CyrorioButton(
                text = stringResource(Res.string.calendar_year_to, if (forward) year + 1 else year - 1),
                onClick = { onStep(forward) },
                style = ButtonStyle.Secondary,
                modifier = Modifier.padding(top = CyrorioTheme.spacing.s2),
            )
        }
    }
}

/** Pulsing skeleton while a year's summary loads. */
@Composable
fun YearLoading() {
    // The text is resolved here because stringResource is composable and cannot be called inside
    // the semantics lambda below.
    val loading = stringResource(Res.string.calendar_year_loading)
    // The transition is remembered, so the animation keeps running across recompositions for as
    // long as YearLoading stays in the composition.
    val transition = rememberInfiniteTransition()
    // Reading dim through the delegate ties recomposition to each animation frame. The value
    // drives the alpha of the whole skeleton.
    val dim by transition.animateFloat(
        initialValue = 1f,
        targetValue = PULSE_DIM,
        animationSpec = infiniteRepeatable(tween(PULSE_MILLIS), RepeatMode.Reverse),
    )
    // The description sits on the whole column, so accessibility services announce the loading
    // text rather than unlabeled blocks.
    Column(
        modifier = Modifier.alpha(dim).semantics { contentDescription = loading },
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // This block stands in for the year heading above the stat row.
        Block(Modifier.size(width = 140.dp, height = 20.dp), 6.dp)
        Row(horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2), verticalAlignment = Alignment.Top) {
            // The blocks share width by weight(1f) as the StatCards do. Their height is fixed
            // because they have no text to size them.
            repeat(STAT_CARDS) { Block(Modifier.weight(1f).height(62.dp), 14.dp) }
        }
    }
}

/**
 * Draws one count above its label on a raised card. The caller's modifier carries the row weight,
 * and fillMaxHeight relies on the parent's intrinsic height to match the other cards.
 */
@Composable
private fun StatCard(
    value: Int,
    label: String,
    compact: Boolean,
    modifier: Modifier,
) {
    // The label shrinks on a narrow screen; the value follows [compact].
    val narrow = isNarrowWidth()
    // The caller's modifier goes first, so its weight applies before this card's height,
    // background and padding.
    Column(
        modifier = modifier
            .fillMaxHeight() // hug the row's tallest card
            .background(CyrorioTheme.colors.bgRaised, CyrorioTheme.shapes.md)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s3),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // The value is held to one line, while the label below has no line limit and may wrap.
        // That wrapping is the height difference the row's intrinsic sizing evens out.
        Text(
            text = value.toString(),
            fontSize = if (compact) 20.sp else 24.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = if (compact) 22.sp else 26.sp,
            color = CyrorioTheme.colors.ink,
            maxLines = 1,
        )
        Text(
            text = label,
            fontSize = if (narrow) 12.sp else 13.sp,
            lineHeight = if (narrow) 16.sp else 17.sp,
            color = CyrorioTheme.colors.inkMuted,
        )
    }
}

/**
 * Shows the favourite theme's swatch, its name and a line with the event count and the busiest
 * month. Text fills the space left after the 44 dp swatch.
 */
@Composable
private fun FavouriteCard(favourite: Favourite) {
    // Both arrays are indexed by position, so the order of theme_names must follow the theme
    // enum's declaration order.
    val themeNames = stringArrayResource(Res.array.theme_names)
    val monthNames = stringArrayResource(Res.array.months_nominative)
    // The theme name is looked up by enum ordinal. An index outside the array yields an empty name
    // instead of throwing.
    val theme = themeNames.getOrElse(favourite.theme.ordinal) { "" }
    // busiestMonth is treated as 1-based, so 1 maps to index 0 and 12 to index 11. Values such as
    // 0 or 13 give an empty string, which Kotlin's lowercase() then converts locale-independently.
    val month = monthNames.getOrElse(favourite.busiestMonth - 1) { "" }.lowercase()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(CyrorioTheme.colors.bgRaised, CyrorioTheme.shapes.md)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        CoverSwatch(theme = favourite.theme, modifier = Modifier.size(44.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                text = stringResource(Res.string.calendar_favourite, theme),
                style = CyrorioTheme.typography.headline.copy(fontSize = 16.sp, lineHeight = 21.sp),
                color = CyrorioTheme.colors.ink,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // count is passed twice: first as the quantity that picks the plural form, then as the
            // first format argument, followed by the month name.
            Text(
                text = pluralStringResource(Res.plurals.calendar_favourite_meta, favourite.count, favourite.count, month),
                fontSize = 14.sp,
                lineHeight = 19.sp,
                color = CyrorioTheme.colors.inkMuted,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
