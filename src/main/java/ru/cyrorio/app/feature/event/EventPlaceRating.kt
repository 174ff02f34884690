/*
 * Builds the event info block and, once an event is over, lets the viewer rate its place. For a
 * viewer who owns the event or has answered the invitation, and when a place-rating factory is
 * supplied, it gets a view model for that place and collects its state. The loaded place then
 * feeds either a rating card above InfoCard or a favorite heart passed into InfoCard. The rating
 * card keeps two pieces of local UI state, a review draft and an info-sheet flag, and hands them
 * to RateSheets, which opens the matching sheet. Every user intent goes back as a
 * PlaceRatingAction through the view model's onAction.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.rate_count
import cyrorio.shared.generated.resources.rate_edit
import cyrorio.shared.generated.resources.rate_hint
import cyrorio.shared.generated.resources.rate_question
import cyrorio.shared.generated.resources.rate_visible
import cyrorio.shared.generated.resources.rate_yours
import cyrorio.shared.generated.resources.repeat_action
import cyrorio.shared.generated.resources.repeat_text
import cyrorio.shared.generated.resources.repeat_title
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.feature.place.FavoriteButton
import ru.cyrorio.app.feature.place.MyReview
import ru.cyrorio.app.feature.place.PlaceInfo
import ru.cyrorio.app.feature.place.PlaceInfoSheet
import ru.cyrorio.app.feature.place.PlaceRatingAction
import ru.cyrorio.app.feature.place.PlaceRatingState
import ru.cyrorio.app.feature.place.PlaceRatingViewModel
import ru.cyrorio.app.feature.place.PlaceReviewSheet
import ru.cyrorio.app.feature.place.StarsInput
import ru.cyrorio.app.feature.place.StarsRow
import ru.cyrorio.app.feature.place.ratingText

/**
 * Блок сведений о событии. Владельцу и ответившему на приглашение подгружается место; если [over] и
 * событие не отменено, над [InfoCard] показывается карточка оценки [RateCard], иначе сердце избранного
 * уходит в [InfoCard] через [PlaceHeart].
 */
@Composable
internal fun InfoBlock(
    detail: EventDetail,
    maps: ((SheetAnchor) -> Unit)?,
    onAddPlace: (() -> Unit)?,
    extras: DateExtras,
    sheets: EventSheets?,
    navigation: EventNavigation,
    over: Boolean,
) {
    val item = detail.item
    // Место подгружаем только владельцу и тому, кто ответил на приглашение.
    val canRate = item.rsvp != null || item.isOwner
    // A null placeId stops the view model from being created at all, so viewers who neither own
    // the event nor answered it get no card and no heart.
    val placeId = if (canRate) detail.placeId else null
    val model =
        if (placeId == null || sheets?.placeRating == null) {
            null
        } else {
            // Copied to a local so the factory lambda captures a value that was already checked
            // against null.
            val placeRating = sheets.placeRating
            // The key carries the place id, so each place gets its own instance in the current
            // ViewModelStoreOwner. The factory lambda runs only when no instance exists yet for
            // that key.
            viewModel(key = "place-rating-$placeId") { placeRating(placeId) }
        }
    // This stays null while there is no model; otherwise it holds the latest state, collected only
    // while the lifecycle is at least STARTED.
    val ratingState = model?.state?.collectAsStateWithLifecycle()?.value
    val place = ratingState?.place
    // The heart exists only after the place has loaded, and its click toggles the favorite through
    // the same view model as the card does.
    val heart = place?.let { PlaceHeart(it.favorite) { model?.onAction(PlaceRatingAction.ToggleFavorite) } }
    // The event must be over and not cancelled. For example, over=true with cancelled=true gives
    // no card, and the heart goes to InfoCard instead.
    val rateable = over && !item.cancelled
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4)) {
        // While the place is still loading, place is null, so neither the card nor the heart
        // appears.
        if (rateable && place != null && ratingState != null) {
            RateCard(place, ratingState, item.isOwner, { model?.onAction(it) }, navigation.onRepeatEvent)
        }
        // DateExtras is rebuilt from extras with only the heart slot replaced. Its test matches
        // the card's test without ratingState, which is always non-null whenever place is.
        InfoCard(
            detail,
            maps,
            onAddPlace,
            // Сердце уходит в InfoCard, только когда карточка оценки не показана.
            DateExtras(
                extras.weather,
                extras.clash,
                extras.onClash,
                if (rateable && place != null) null else heart,
                extras.placeVoting,
            ),
        )
    }
}

/**
 * Карточка оценки места: заголовок с избранным, звёзды или своя оценка, ссылка на отзывы и для
 * владельца — повтор события. Листы отзыва и сведений о месте открываются через [RateSheets].
 */
@Composable
private fun RateCard(
    place: PlaceInfo,
    state: PlaceRatingState,
    owner: Boolean,
    onAction: (PlaceRatingAction) -> Unit,
    onRepeat: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // Черновик отзыва; null — лист отзыва закрыт.
    var reviewing by remember { mutableStateOf<MyReview?>(null) }
    // Both flags are remembered per RateCard, so they reset when the card leaves composition, for
    // example when the event stops being rateable.
    var infoShown by remember { mutableStateOf(false) }
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .clip(CyrorioTheme.shapes.lg)
                .background(colors.bgRaised)
                .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        RateHeader(place) { onAction(PlaceRatingAction.ToggleFavorite) }
        // With a saved review, MyRating shows it, and Edit reopens the sheet prefilled with it.
        // Without one, the stars start at 0, and tapping, say, 4 sets reviewing to MyReview(4),
        // which opens the review sheet. The elvis branch runs only when myReview is null, because
        // let returns MyRating's non-null Unit.
        place.myReview?.let { mine -> MyRating(mine) { reviewing = mine } }
            ?: StarsInput(0, 28.dp) { score -> reviewing = MyReview(score) }
                .also {
                    // The visibility note is attached through also, so it is shown only in the
                    // no-review branch, under the empty stars.
                    Text(
                        stringResource(Res.string.rate_visible),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = colors.inkMuted,
                        style = CyrorioTheme.typography.footnote,
                    )
                }
        // With zero reviews the link is hidden. With any reviews, tapping the row opens the place
        // info sheet.
        if (place.reviewCount > 0) {
            Row(
                modifier = Modifier.clickable(role = Role.Button) { infoShown = true },
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(CyrorioIcons.starFilled, null, Modifier.size(CyrorioTheme.sizes.iconSm), colors.accentInk)
                // The rating is formatted with ratingText, or left empty when rating is null, and
                // then the plural count follows. For 3 reviews with no rating, the text starts
                // with " · " and then the plural form for 3.
                Text(
                    text =
                        "${place.rating?.let { ratingText(it) } ?: ""} · " +
                            "${pluralStringResource(Res.plurals.rate_count, place.reviewCount, place.reviewCount)} ›",
                    color = colors.accentInk,
                    style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
                )
            }
        }
        // Only the owner is offered a repeat of the event.
        if (owner) RepeatRow(onRepeat)
    }
    // Called outside the Column, so the sheets are not laid out inside the card. The two close
    // lambdas reset the local draft and the flag.
    RateSheets(
        place,
        state,
        reviewing,
        infoShown,
        onAction,
        { reviewing = null },
        { infoShown = false },
    )
}

/** Заголовок оценки: вопрос о месте, подсказка и сердце избранного. */
@Composable
private fun RateHeader(
    place: PlaceInfo,
    onFavorite: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // The weight gives the texts the remaining width, so long place names are ellipsized
        // rather than pushing the favorite button out.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The question is formatted with the place name and cut to two lines.
            Text(
                text = stringResource(Res.string.rate_question, place.name),
                color = colors.ink,
                style = CyrorioTheme.typography.headline,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = stringResource(Res.string.rate_hint),
                color = colors.inkMuted,
                style = CyrorioTheme.typography.subhead,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        FavoriteButton(place.favorite, onClick = onFavorite)
    }
}

/** Своя оценка: звёзды с подписью, кнопка правки и цитата текста отзыва, если он есть. */
@Composable
private fun MyRating(
    mine: MyReview,
    onEdit: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StarsRow(mine.rating.toDouble(), 18.dp)
        Text(stringResource(Res.string.rate_yours), color = colors.inkMuted, style = CyrorioTheme.typography.subhead)
    }
    // This pill, like the stars row and the quote, is emitted into the caller's Column. Clicking
    // it calls onEdit, which restores the saved review as the draft.
    Text(
        text = stringResource(Res.string.rate_edit),
        modifier =
            Modifier.clip(CircleShape)
                .background(colors.bgFill)
                .clickable(role = Role.Button, onClick = onEdit)
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        color = colors.ink,
        style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
    )
    // A body that is empty or only whitespace shows no quote.
    if (mine.body.isNotBlank()) {
        Text(
            text = "«${mine.body}»",
            color = colors.ink,
            style = CyrorioTheme.typography.subhead.copy(fontStyle = FontStyle.Normal),
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Строка повтора события для владельца: заголовок, пояснение и кнопка. */
@Composable
private fun RepeatRow(onRepeat: () -> Unit) {
    val colors = CyrorioTheme.colors
    // The divider separates the repeat row from the rating content above it in the card's column.
    ListDivider()
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                text = stringResource(Res.string.repeat_title),
                color = colors.ink,
                style = CyrorioTheme.typography.headline,
            )
            Text(
                text = stringResource(Res.string.repeat_text),
                color = colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
            )
        }
        // The compact button calls onRepeat, which InfoBlock takes from the event navigation.
        CyrorioButton(stringResource(Res.string.repeat_action), onRepeat, compact = true)
    }
}

/** Листы оценки: отзыв, пока открыт черновик [reviewing], и сведения о месте, пока [info]. */
@Composable
private fun RateSheets(
    place: PlaceInfo,
    state: PlaceRatingState,
    reviewing: MyReview?,
    info: Boolean,
    onAction: (PlaceRatingAction) -> Unit,
    onCloseReview: () -> Unit,
    onCloseInfo: () -> Unit,
) {
    // The review sheet stays composed as long as a draft exists. It gets the view model's saving
    // and saved flags, sends Publish with its result, reports SavedShown, and closes through
    // onCloseReview, which clears the draft.
    if (reviewing != null) {
        PlaceReviewSheet(
            place.name,
            reviewing,
            state.saving,
            state.saved,
            { onAction(PlaceRatingAction.Publish(it)) },
            { onAction(PlaceRatingAction.SavedShown) },
            onCloseReview,
        )
    }
    // The info sheet gets the loaded reviews and the failure flag from state. It asks for more
    // through LoadReviews and shares the favorite toggle with the card.
    if (info) {
        PlaceInfoSheet(
            place,
            state.reviews,
            { onAction(PlaceRatingAction.LoadReviews) },
            { onAction(PlaceRatingAction.ToggleFavorite) },
            onCloseInfo,
            reviewsFailed = state.reviewsFailed,
        )
    }
}
