/*
 * Renders a place info sheet: a map card with a heart toggle over it, the rating summary, tag
 * chips and friends' reviews, plus an optional action button fixed below the scrolling part.
 * PlaceInfoSheet starts a reviews load whenever the place id changes and hands the latest place,
 * reviews and load error to PlaceReviews. PlaceReviews either shows the empty state or stacks
 * RatingCard, TagSummary and FriendsReviews. FriendsReviews picks an error banner, nothing, an
 * empty text or a list of ReviewRow. ratingText and shortDate format the numbers and dates shown
 * in these pieces.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlin.math.round
import kotlin.time.Instant

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.fav_add
import cyrorio.shared.generated.resources.fav_remove
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.place_choose_this
import cyrorio.shared.generated.resources.place_friends_reviews
import cyrorio.shared.generated.resources.place_no_reviews
import cyrorio.shared.generated.resources.place_visits
import cyrorio.shared.generated.resources.rate_count_after
import cyrorio.shared.generated.resources.review_after

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.FailedBanner
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.feature.events.avatar

/**
 * Scale factor that turns a rating into whole tenths before rounding in ratingText.
 */
private const val TEN = 10.0

/**
 * Полный инфо-лист заведения: карточка с сердечком, рейтинг, теги, отзывы друзей и основная
 * кнопка [onChoose] (если она передана). [chooseLabel] переименовывает основную кнопку
 * (null → «Выбрать это»), [chooseStyle] задаёт её стиль. [onLoadReviews] вызывается при
 * каждой смене заведения. Кнопка учитывает нижнюю навигационную панель.
 */
@Composable
fun PlaceInfoSheet(
    place: PlaceInfo, reviews: List<Review>?, onLoadReviews: () -> Unit,
    onFavorite: () -> Unit, onDismiss: () -> Unit, onChoose: (() -> Unit)? = null,
    reviewsFailed: ApiError? = null, chooseLabel: String? = null,
    chooseStyle: ButtonStyle = ButtonStyle.Primary,
) {
    // Keyed on place.id, so a new PlaceInfo object with the same id, for example after a favorite
    // toggle, does not trigger another load; only a different place does.
    LaunchedEffect(place.id) { onLoadReviews() }
    // These values are wrapped in State so the PageSheet content reads the newest arguments even
    // if that content lambda is kept across recompositions.
    val failed by rememberUpdatedState(reviewsFailed)
    val currentPlace by rememberUpdatedState(place)
    val currentReviews by rememberUpdatedState(reviews)
    // The map style is read here, in the caller's composition, and passed to PlaceMapCard
    // explicitly.
    val mapStyle = localMapStyle.current
    PageSheet(place.name, onDismiss, place.address, true) {
        // maps may be null; PlaceReviews and the chooser call below both handle that with safe
        // calls.
        val maps = rememberPlaceMaps(currentPlace)
        // Прокручиваемое содержимое сверху, основная кнопка — под ним.
        Column(Modifier.weight(1f)) {
            // The inner weight(1f) lets only this column scroll and take the leftover height, so
            // the action button below it stays visible however long the reviews are.
            Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState())
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
            ) {
                // The Box stacks the heart button over the map card's top-end corner.
                Box(contentAlignment = Alignment.TopStart) {
                    // The text address lives in the [PageSheet] subtitle under the title.
                    PlaceMapCard(currentPlace, maps, Modifier, mapStyle, SHEET_ASPECT)
                    FavoriteButton(
                        currentPlace.favorite, Modifier.align(Alignment.TopEnd).padding(CyrorioTheme.spacing.s2),
                        onClick = onFavorite,
                    )
                }
                // onLoadReviews doubles as the retry action when loading reviews has failed.
                PlaceReviews(currentPlace, currentReviews, failed, maps, onLoadReviews)
            }
            // With no onChoose the sheet has no bottom button at all; chooseLabel only renames it.
            if (onChoose != null) {
                // Navigation-bar insets padding keeps the button above the system navigation bar.
                CyrorioButton(
                    chooseLabel ?: stringResource(Res.string.place_choose_this), onChoose,
                    Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3)
                        .windowInsetsPadding(WindowInsets.navigationBars),
                    style = chooseStyle,
                )
            }
        }
        // The chooser is drawn after the column, last in the sheet content; with null maps or a
        // null chooser nothing is drawn.
        maps?.chooser?.invoke()
    }
}

/**
 * Рейтинг, теги и отзывы друзей. Заведение без отзывов (и без ошибки загрузки) показывает
 * вместо этого [NoReviews]. [reviews] == null без [failed] — отзывы ещё грузятся.
 */
@Composable fun PlaceReviews(
    place: PlaceInfo, reviews: List<Review>?, failed: ApiError?, maps: PlaceMaps?, onLoadReviews: () -> Unit,
) {
    // A place with zero reviews and no error skips the rating, tags and friends' block entirely.
    // If loading failed, it still falls through so FriendsReviews can show the retry banner.
    if (place.reviewCount == 0 && failed == null) {
        // maps?.open may be null here, and NoReviews receives it as is.
        NoReviews(maps?.open)
        return
    }
    RatingCard(place)
    // The chip row is left out when there are no tags, so it leaves no empty gap in the spaced
    // column.
    if (place.tags.isNotEmpty()) TagSummary(place.tags)
    FriendsReviews(reviews, failed, onLoadReviews)
}

/**
 * Круглая кнопка-сердечко (40dp) для добавления заведения в избранное и удаления из него.
 */
@Composable fun FavoriteButton(on: Boolean, modifier: Modifier = Modifier, background: Color = CyrorioTheme.colors.bgFill, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    // The label names the action a tap would perform: "remove" while the place is a favorite,
    // "add" otherwise.
    val label = stringResource(if (on) Res.string.fav_remove else Res.string.fav_add)
    // Clip comes before background and clickable, so both the fill and the press ripple stay
    // circular. The semantics label stands in for the icon, whose own description is null.
    Box(
        modifier.size(40.dp).clip(CircleShape).background(background)
            .clickable(role = Role.Button, onClick = onClick).semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The filled heart uses the danger colour when the place is a favorite; the outline uses
        // the muted colour.
        Icon(
            if (on) CyrorioIcons.heartFilled else CyrorioIcons.heart, null, Modifier.size(CyrorioTheme.sizes.iconMd),
            if (on) colors.dangerInk else colors.inkMuted,
        )
    }
}

@Composable fun RatingCard(place: PlaceInfo) {
    val colors = CyrorioTheme.colors
    Row(
        Modifier.fillMaxWidth().clip(CyrorioTheme.shapes.lg).background(colors.bgRaised)
            .padding(CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null rating shows a dash as text, while the stars below are drawn for 0.0.
        Text(
            place.rating?.let { ratingText(it) } ?: "—",
            color = colors.ink,
            fontSize = 34.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 36.sp,
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1)) {
            StarsRow(place.rating ?: 0.0, 18.dp)
            // listOfNotNull drops the visits part when takeIf returns null, so visits appear only
            // above one. For example, 12 reviews and 3 visits give two parts joined by " · ", and
            // 1 visit leaves only the review count.
            Text(
                listOfNotNull(
                    pluralStringResource(Res.plurals.rate_count_after, place.reviewCount, place.reviewCount),
                    pluralStringResource(Res.plurals.place_visits, place.myVisits, place.myVisits).takeIf { place.myVisits > 1 },
                ).joinToString(" · "),
                color = colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
            )
        }
    }
}

@Composable fun TagSummary(tags: List<TagCount>) {
    val colors = CyrorioTheme.colors
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // Each TagCount is destructured into its tag and count. Warning tags get the warning tone,
        // and the others get the success tone.
        tags.forEach { (tag, count) ->
            val tone = if (tag.warning) colors.notice.warning else colors.notice.success
            Text(
                "${stringResource(tagLabel(tag))} · $count",
                modifier = Modifier.clip(CircleShape).background(tone.bg)
                    .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s1),
                color = tone.ink,
                style = CyrorioTheme.typography.footnote.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}

@Composable fun FriendsReviews(reviews: List<Review>?, failed: ApiError?, onRetry: () -> Unit) {
    val colors = CyrorioTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(Res.string.place_friends_reviews), Modifier.weight(1f), color = colors.ink, style = CyrorioTheme.typography.title3)
        // The count is shown only once the list is known; while it is null the header has no
        // number.
        reviews?.let { Text(it.size.toString(), color = colors.inkMuted, style = CyrorioTheme.typography.footnote) }
    }
    when {
        // Branch order matters. The banner appears only when there are no reviews to show, so a
        // failed reload over an existing list still shows the list. The first argument is true
        // only for a network error.
        failed != null && reviews.isNullOrEmpty() -> FailedBanner(failed == ApiError.Network, onRetry)
        // A null list with no error means loading is still in progress, so nothing is drawn under
        // the header.
        reviews == null -> Unit
        reviews.isEmpty() -> Text(stringResource(Res.string.place_no_reviews), color = colors.inkMuted, style = CyrorioTheme.typography.subhead)
        else -> Column(Modifier.fillMaxWidth().clip(CyrorioTheme.shapes.lg).background(colors.bgRaised)) {
            // A divider goes before every row except the first, indented by 64dp. The index is
            // also passed on to ReviewRow.
            reviews.forEachIndexed { index, review ->
                if (index > 0) ListDivider(inset = 64.dp)
                ReviewRow(review, index)
            }
        }
    }
}

@Composable private fun ReviewRow(review: Review, index: Int) {
    val colors = CyrorioTheme.colors
    Row(
        Modifier.fillMaxWidth().padding(CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // The row index is passed to Avatar along with the author's avatar.
        Avatar(review.author.avatar(), 36.dp, index)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Имя и звёзды делят место слева, дата прижата вправо; длинное имя обрезается.
                Row(
                    Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f, fill = false) lets the name take only the width it needs. It
                    // shrinks and ellipsizes only when space runs out, so the stars stay right
                    // after the name.
                    Text(
                        review.author.name,
                        modifier = Modifier.weight(1f, fill = false),
                        color = colors.ink,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
                    )
                    StarsRow(review.rating.toDouble(), 12.dp)
                }
                // The date sits outside the weighted inner row, so it stays pinned to the right
                // edge.
                Text(shortDate(review.updatedAt), color = colors.inkMuted, style = CyrorioTheme.typography.footnote)
            }
            // Blank bodies are skipped entirely; longer bodies are cut at three lines.
            if (review.body.isNotBlank()) {
                Text(
                    review.body, color = colors.ink, style = CyrorioTheme.typography.subhead,
                    maxLines = 3, overflow = TextOverflow.Ellipsis,
                )
            }
            // The "after event" line appears only for reviews tied to an event title.
            review.eventTitle?.let {
                Text(stringResource(Res.string.review_after, it), color = colors.inkMuted, style = CyrorioTheme.typography.footnote)
            }
        }
    }
}

@Composable private fun shortDate(instant: Instant): String {
    // The time is converted in the device's current time zone, so the same review can show a
    // different day on devices in other zones.
    val date = instant.toLocalDateTime(TimeZone.currentSystemDefault())
    // The month ordinal is zero-based, so March, with ordinal 2, picks the third entry of
    // months_short. If the array is shorter, the month part becomes an empty string.
    return "${date.day} ${stringArrayResource(Res.array.months_short).getOrElse(date.month.ordinal) { "" }}"
}

// Рейтинг с одним знаком после запятой, например «4,7».
fun ratingText(value: Double): String {
    // round() goes to the nearest tenth, with ties going to the even value. For example, 4.66
    // becomes 46.6 and then 47, and 4.25 becomes 42.5 and then 42.
    val tenths = round(value * TEN).toInt()
    // Integer division gives the whole part and the remainder gives the tenths digit, joined by a
    // fixed comma whatever the locale. For example, 47 gives "4,7" and 50 gives "5,0".
    return "${tenths / 10},${tenths % 10}"
}
