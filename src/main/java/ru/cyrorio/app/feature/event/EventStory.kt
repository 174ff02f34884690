/*
 * Builds a share sheet that previews an event as a 9:16 story image and offers several ways to
 * send it. StorySheet fits a preview box into the sheet. StoryCanvas lays the story out at a fixed
 * 1080×1920 pixel size, records its drawing into a GraphicsLayer and shows it scaled down, while
 * StoryArt fills it with the cover, the date and place chips and a link card. The same layer
 * object goes to shareStoryImage and saveStoryImage from the share buttons, so they receive
 * whatever was last recorded while drawing. The save result and the copied flag live in the sheet
 * and are passed back to ShareTargets to swap icons and labels.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.ktor.http.encodeURLParameter
import kotlinx.coroutines.launch
import kotlinx.datetime.toLocalDateTime
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_no_date
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.share_copied
import cyrorio.shared.generated.resources.share_link
import cyrorio.shared.generated.resources.share_more
import cyrorio.shared.generated.resources.share_story
import cyrorio.shared.generated.resources.share_telegram
import cyrorio.shared.generated.resources.share_title
import cyrorio.shared.generated.resources.story_hint
import cyrorio.shared.generated.resources.story_save
import cyrorio.shared.generated.resources.story_save_failed
import cyrorio.shared.generated.resources.story_saved
import cyrorio.shared.generated.resources.story_tagline
import cyrorio.shared.generated.resources.weekdays_short
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.EventCover
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioMark
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.rememberShare
import ru.cyrorio.app.core.media.rememberImageSaver
import ru.cyrorio.app.core.media.rememberImageShare
import ru.cyrorio.app.feature.events.EventItem
import ru.cyrorio.app.feature.events.zoneOf

/**
 * Logical story size in dp. Multiplied by STORY_DENSITY it gives the pixel size below: 360 × 3 =
 * 1080 and 640 × 3 = 1920, so these five constants must change together.
 */
private const val STORY_W = 360f

private const val STORY_H = 640f

private const val STORY_DENSITY = 3f

private const val STORY_PX_W = 1080

private const val STORY_PX_H = 1920

/**
 * Opacity of the link card's white background, so the cover shows through slightly.
 */
private const val CARD_ALPHA = 0.96f

/**
 * Passed to EventCover as bottomReserve, in dp, at the bottom of the frame where LinkCard is
 * drawn.
 */
private const val LINK_CARD_ZONE = 84f

/**
 * Passed to EventCover as decorAspect for the story cover.
 */
private const val DECOR_ASPECT = 1f

/**
 * Text shown on the link card when the event has no link.
 */
private const val SITE = "eventstory.example"

/**
 * URL put into the Telegram share link when the event has no link.
 */
private const val CYRORIO_SITE = "https://eventstory.example"

/** Шторка шаринга: сторис 9:16 с обложкой и кнопки отправки. */
@Composable
internal fun StorySheet(
    detail: EventDetail,
    link: String?,
    text: String,
    onDismiss: () -> Unit,
) {
    // Written on every draw of the preview and read by the share and save actions, so it holds the
    // most recently drawn frame.
    val story = rememberGraphicsLayer()
    val scope = rememberCoroutineScope()
    val share = rememberImageShare()
    val shareText = rememberShare()

    // Null means no save has been tried yet. The image saver callback sets it to true or false,
    // and ShareTargets picks its label from it.
    var saved by remember { mutableStateOf<Boolean?>(null) }
    val save = rememberImageSaver { saved = it }

    var copied by remember { mutableStateOf(false) }
    val copyToClipboard = copyText()
    val uriHandler = LocalUriHandler.current
    val currentSaved by rememberUpdatedState(saved)
    val currentCopied by rememberUpdatedState(copied)

    PageSheet(
        title = stringResource(Res.string.share_title),
        onDismiss = onDismiss,
        fullHeight = true,
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
            contentAlignment = Alignment.Center,
        ) {
            // Largest width that fits both limits at 9:16. For example, in a 300 dp × 400 dp box,
            // 400 × 360 / 640 = 225 dp, which is less than 300, so the preview is 225 dp wide.
            val shown = minOf(maxWidth, maxHeight * STORY_W / STORY_H)
            StoryCanvas(story, shown) {
                StoryArt(detail = detail, link = link)
            }
        }

        Text(
            text = stringResource(Res.string.story_hint),
            modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s4),
            color = CyrorioTheme.colors.inkMuted,
            style = CyrorioTheme.typography.footnote,
        )

        // Copy puts the link on the clipboard, or the whole text when there is no link. The copied
        // flag it sets is never reset here, so the check icon stays until the sheet leaves
        // composition.
        ShareTargets(
            saved = currentSaved,
            copied = currentCopied,
            onStory = { scope.launch { shareStoryImage(share, story) } },
            onTelegram = { uriHandler.openUri(telegramShare(link, text)) },
            onCopy = { copyToClipboard(link ?: text); copied = true },
            onSave = { scope.launch { saveStoryImage(save, story) } },
            onMore = { shareText(text) },
        )
    }
}

@Composable
private fun ShareTargets(
    saved: Boolean?,
    copied: Boolean,
    onStory: () -> Unit,
    onTelegram: () -> Unit,
    onCopy: () -> Unit,
    onSave: () -> Unit,
    onMore: () -> Unit,
) {
    // Итог сохранения подставляется в этикетку.
    val saveLabel = when (saved) {
        true -> Res.string.story_saved
        false -> Res.string.story_save_failed
        null -> Res.string.story_save
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s4)
            .windowInsetsPadding(WindowInsets.navigationBars),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        ShareTarget(CyrorioIcons.gallery, stringResource(Res.string.share_story), onStory)
        ShareTarget(CyrorioIcons.chat, stringResource(Res.string.share_telegram), onTelegram)
        // After a copy, the link target shows a check icon and the copied label.
        ShareTarget(
            if (copied) CyrorioIcons.check else CyrorioIcons.link,
            stringResource(if (copied) Res.string.share_copied else Res.string.share_link),
            onCopy,
        )
        // The check icon appears only on a successful save. A failed save keeps the download icon
        // but shows the failure label.
        ShareTarget(
            if (saved == true) CyrorioIcons.check else CyrorioIcons.download,
            stringResource(saveLabel),
            onSave,
        )
        ShareTarget(CyrorioIcons.more, stringResource(Res.string.share_more), onMore)
    }
}

@Composable
private fun ShareTarget(
    icon: CyrorioIcon,
    label: String,
    onClick: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // The fixed 68 dp width keeps the five targets evenly spaced. Long labels wrap to at most two
    // centred lines.
    Column(
        modifier = Modifier
            .width(68.dp)
            .clip(CyrorioTheme.shapes.md)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = CyrorioTheme.spacing.s1),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(52.dp)
                .clip(CircleShape)
                .background(colors.bgFill),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, modifier = Modifier.size(CyrorioTheme.sizes.iconLg), tint = colors.ink)
        }
        Text(
            text = label,
            color = colors.ink,
            style = CyrorioTheme.typography.caption,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }
}

/** Ссылка шаринга в Telegram; без ссылки — сам сайт. */
internal fun telegramShare(link: String?, text: String): String {
    // Without a link, the site URL is shared instead.
    val url = link ?: CYRORIO_SITE
    val message = text.removeSuffix(url).trim()
    return "https://t.me/share/url?url=${url.encodeURLParameter()}&text=${message.encodeURLParameter()}"
}

@Composable
private fun copyText(): (String) -> Unit {
    val clipboard = LocalClipboardManager.current
    // Keyed on the clipboard manager, so the same lambda is reused across recompositions until the
    // manager changes.
    return remember(clipboard) { { text: String -> clipboard.setText(AnnotatedString(text)) } }
}

/** Сторис 1080×1920 px, отмасштабированный под ширину [width]. */
@Composable
private fun StoryCanvas(
    story: GraphicsLayer,
    width: Dp,
    content: @Composable () -> Unit,
) {
    // Ratio of the preview's on-screen pixel width to 1080. For example, 225 dp at a screen
    // density of 2.75 is 618.75 px, and 618.75 / 1080 ≈ 0.573.
    val densityScale = with(LocalDensity.current) { width.toPx() } / STORY_PX_W
    val canvasShape = CyrorioTheme.shapes.xl
    Box(
        modifier = Modifier
            .shadow(16.dp, canvasShape)
            .clip(canvasShape)
            .layout { measurable, _ ->
                val placeable = measurable.measure(Constraints.fixed(STORY_PX_W, STORY_PX_H))
                layout((STORY_PX_W * densityScale).roundToInt(), (STORY_PX_H * densityScale).roundToInt()) {
                    // Scaling around the top-left corner maps the full-size child exactly onto the
                    // reported, smaller box.
                    placeable.placeWithLayer(0, 0) {
                        scaleX = densityScale
                        scaleY = densityScale
                        transformOrigin = TransformOrigin(0f, 0f)
                    }
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // A density of 3 makes 360×640 dp exactly 1080×1920 px. Fixing fontScale at 1 keeps the
        // text size independent of the user's font setting, so the frame comes out the same on
        // every device.
        CompositionLocalProvider(LocalDensity provides Density(STORY_DENSITY, fontScale = 1f)) {
            Box(
                // record() снимает содержимое в слой для экспорта, drawLayer() выводит его на экран.
                modifier = Modifier
                    .size(STORY_W.dp, STORY_H.dp)
                    .drawWithContent {
                        // Recording happens in the child's own unscaled coordinates, so the layer
                        // keeps the full 1080×1920 frame while the parent's scale only shrinks
                        // what appears on screen. Recording must come before drawLayer, or the
                        // screen would show the previous frame.
                        story.record { this@drawWithContent.drawContent() }
                        drawLayer(story)
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }
    }
}

// ── Сам «сторис»: обложка и карточка со ссылкой. ────────────────────────

@Composable
private fun StoryArt(detail: EventDetail, link: String?) {
    val item = detail.item
    // Uses the place name unless it is null or blank, and the address otherwise. If that is also
    // null or blank, the place chip is skipped below.
    val place = detail.placeName?.takeIf { it.isNotBlank() } ?: detail.address

    val dateLine = storyDate(item)

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Обложка на весь кадр, поверх — чипы даты и места.
        EventCover(
            look = item.look(),
            title = item.title,
            modifier = Modifier.fillMaxSize(),
            shape = RectangleShape,
            decorAspect = DECOR_ASPECT,
            topStart = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The date chip is always drawn. When the event has no start time, it shows
                    // the no-date text.
                    StoryChip(dateLine)
                    if (!place.isNullOrBlank()) StoryChip(place)
                }
            },
            bottomReserve = LINK_CARD_ZONE.dp,
        )

        // Карточка со ссылкой внизу кадра.
        LinkCard(
            link = link,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(CyrorioTheme.spacing.s4),
        )
    }
}

/** «Сб, 21 июня · 20:00» — в часовом поясе события. */
@Composable
private fun storyDate(item: EventItem): String {
    // Converts the start instant to local time in the event's own time zone. A missing start
    // returns the no-date string early.
    val local = item.startsAt?.toLocalDateTime(zoneOf(item.timezone))
        ?: return stringResource(Res.string.events_no_date)
    // Indexed by dayOfWeek.ordinal, where Monday is 0, so the array must start with Monday. A
    // missing entry becomes an empty string.
    val weekday = stringArrayResource(Res.array.weekdays_short)
        .getOrNull(local.dayOfWeek.ordinal) ?: ""
    // Indexed by month.ordinal, where January is 0. A missing entry becomes an empty string.
    val month = stringArrayResource(Res.array.months_genitive)
        .getOrNull(local.month.ordinal) ?: ""
    // The hour is not padded but the minute is: 9:05 gives "9:05", and 20:00 gives "20:00".
    val time = "${local.hour}:${local.minute.toString().padStart(2, '0')}"
    return "$weekday, ${local.day} $month · $time"
}

@Composable
private fun StoryChip(text: String) {
    // A single-line white pill. Text that doesn't fit is cut with an ellipsis rather than growing
    // the chip.
    Text(
        text = text,
        modifier = Modifier
            .background(Color.White, CyrorioTheme.shapes.pill)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
        color = CoverPalette.navy,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 18.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
private fun LinkCard(link: String?, modifier: Modifier) {
    // Fills the width left after the padding the caller applies, and draws a semi-transparent
    // rounded white background behind the logo and text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = CARD_ALPHA), CyrorioTheme.shapes.lg)
            .padding(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .background(CyrorioTheme.colors.accent, CyrorioTheme.shapes.md),
            contentAlignment = Alignment.Center,
        ) {
            CyrorioMark(30.dp, dotColor = Color.White)
        }
        // Takes all the width left after the 44 dp logo box, so a long link is ellipsised instead
        // of pushing the card wider.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                stringResource(Res.string.story_tagline),
                color = CoverPalette.navy,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = link?.removePrefix("https://")?.removePrefix("http://") ?: SITE,
                color = CyrorioTheme.colors.accent,
                fontSize = 12.sp,
                fontFamily = FontFamily.Monospace,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
