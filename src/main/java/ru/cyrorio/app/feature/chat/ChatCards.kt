/*
 * Renders the non-photo part of a chat bubble: attachment cards for voice and audio, video, files
 * and locations, a compact file-size formatter, and the bubble body that arranges them. BubbleBody
 * draws the photo grid if any, then AttachmentCards unless the message is deleted, then either the
 * text block or a standalone time row. AttachmentCards first looks for an in-flight upload by
 * clientMsgId. If it finds one, it shows that upload's voice or outgoing card instead of the
 * attachment list. LocationCard keeps its own sheet-open flag: the map launcher's callback sets it
 * and MapsSheet clears it on dismiss.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_kind_location
import cyrorio.shared.generated.resources.chat_kind_video
import cyrorio.shared.generated.resources.chat_size_kb
import cyrorio.shared.generated.resources.chat_size_mb

import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.event.MapsSheet
import ru.cyrorio.app.feature.event.mapLinks
import ru.cyrorio.app.feature.event.rememberMapLauncher
import ru.cyrorio.app.feature.place.PlaceMapPreview
import ru.cyrorio.app.feature.place.localMapStyle

/** Ширина информационной строки и превью карты в карточках. */
val INFO_WIDTH = 250.dp
/**
 * Height of the map preview; its width is INFO_WIDTH, so the preview lines up with the info row
 * under it.
 */
private val MAP_HEIGHT = 150.dp

private const val SUBTITLE_ALPHA = 0.75f
/**
 * Portrait videos get the narrower 190dp width at 9:16, and all others get 270dp at 16:9.
 */
private val WIDE_WIDTH = 270.dp
private val VERTICAL_WIDTH = 190.dp
private const val WIDE_RATIO_VIDEO = 16f / 9f
private const val VERTICAL_RATIO = 9f / 16f
private const val PLAY_DIM = 0.5f

/** Карточки вложений сообщения. Для неотправленного — голос или исходящая карточка
 * с прогрессом загрузки, найденной по clientMsgId. */
@Composable
fun AttachmentCards(message: Message, mine: Boolean, context: BubbleContext) {
    val stable = message.clientMsgId
    // An upload is looked up only while the message has a clientMsgId and no server id. Once the
    // server assigns an id, the attachment list is rendered even if an upload entry still exists.
    val upload = if (stable == null || message.id != null) null else context.uploads[stable]
    val pendingMedia = upload?.media
    // A pending voice recording takes precedence over an outgoing card and has no Attachment yet,
    // so null is passed and the message key serves as the id.
    if (pendingMedia?.kind == AttachmentKind.Voice) {
        VoiceContent(message.key, null, pendingMedia.waveform, pendingMedia.file.durationMs, mine)
        return
    }
    val outgoing = upload?.outgoing
    // An upload with neither voice media nor an outgoing card falls through to the normal
    // attachment list.
    if (upload != null && outgoing != null) {
        OutgoingCard(outgoing, upload.progress, message, mine, context)
        return
    }
    // Attachments render one card each, in list order; Image, VideoNote and Unknown produce
    // nothing in this loop.
    for (attachment in message.attachments) when (attachment.kind) {
        AttachmentKind.Voice, AttachmentKind.Audio ->
            VoiceContent(
                id = attachment.id, attachment = attachment, waveform = attachment.waveform,
                durationMs = attachment.durationMs, mine = mine, who = voiceAuthor(message, mine),
            )
        // The tap hands both the message and the attachment to the screen's onVideo action.
        AttachmentKind.Video -> VideoCard(attachment, onOpen = { context.actions.onVideo(message, attachment) })
        AttachmentKind.File -> FileCard(attachment, mine)
        AttachmentKind.Location -> LocationCard(attachment, mine)
        AttachmentKind.Image, AttachmentKind.VideoNote, AttachmentKind.Unknown -> Unit
    }
}

/** Видео: превью кадром с кнопкой воспроизведения и длительностью; открытие — по тапу. */
@Composable
internal fun VideoCard(attachment: Attachment, thumb: ByteArray? = null, badge: String? = null, onOpen: () -> Unit) {
    val altText = stringResource(Res.string.chat_kind_video)
    // Missing dimensions count as 0, so unknown or square frames use the wide layout. For example,
    // 720×1280 is portrait (190dp, 9:16), while 1280×720 or null×null is 270dp at 16:9.
    val vertical = (attachment.height ?: 0) > (attachment.width ?: 0)
    Box(
        Modifier.padding(3.dp)
            .width(if (vertical) VERTICAL_WIDTH else WIDE_WIDTH)
            .aspectRatio(if (vertical) VERTICAL_RATIO else WIDE_RATIO_VIDEO)
            .clip(CyrorioTheme.shapes.md)
            .background(Color.Black)
            .clickable(onClickLabel = altText, role = Role.Button, onClick = onOpen),
        contentAlignment = Alignment.Center,
    ) {
        // A locally supplied thumbnail byte array is shown in preference to the server previewUrl.
        AsyncImage(
            model = thumb ?: attachment.previewUrl, contentDescription = altText,
            contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize(),
        )
        // Passing a badge hides the play button and replaces the duration text in the bottom-left
        // pill.
        if (badge == null) Box(
            Modifier.size(48.dp).clip(CircleShape).background(Color.Black.copy(alpha = PLAY_DIM)),
            contentAlignment = Alignment.Center,
        ) { Icon(ChatIcons.play, null, Modifier.size(CyrorioTheme.sizes.iconLg), Color.White) }
        Text(
            badge ?: durationText(attachment.durationMs),
            color = Color.White, fontSize = 12.sp, maxLines = 1,
            modifier = Modifier.align(Alignment.BottomStart).padding(CyrorioTheme.spacing.s2)
                .clip(CyrorioTheme.shapes.pill).background(Color.Black.copy(alpha = PLAY_DIM))
                .padding(horizontal = CyrorioTheme.spacing.s2, vertical = 2.dp),
        )
    }
}

/** Локация: превью карты, если есть координаты и стиль карты; выбор приложения карт — по тапу. */
@Composable
internal fun LocationCard(attachment: Attachment, mine: Boolean) {
    val lat = attachment.lat
    val lon = attachment.lon
    val place = attachment.placeName?.takeIf { it.isNotBlank() }
    // A point exists only when both lat and lon are present. Without it there are no links and no
    // map preview, and nothing in the card is clickable.
    val point = if (lat == null || lon == null) null else GeoPoint(lat, lon)
    // The place name, or an empty string, is passed as the link title together with the point.
    val links = point?.let { mapLinks(place ?: "", "", it) }
    var sheetOpen by remember { mutableStateOf(false) }
    val openMap =
        if (links == null) null else rememberMapLauncher(links) { sheetOpen = true }

    Column {
        val style = localMapStyle.current
        if (point != null && style != null) Box(
            Modifier.padding(start = CyrorioTheme.spacing.s1, top = CyrorioTheme.spacing.s1, end = CyrorioTheme.spacing.s1)
                .size(INFO_WIDTH, MAP_HEIGHT).clip(CyrorioTheme.shapes.md),
        ) {
            PlaceMapPreview(point, style, Modifier.fillMaxSize())
            // A transparent overlay drawn above the preview receives the taps, and gets a click
            // handler only when a launcher exists.
            Box(
                Modifier.fillMaxSize().then(
                    if (openMap == null) Modifier else Modifier.clickable(role = Role.Button, onClick = openMap),
                ),
            )
        }
        // With no place name, the generic location label becomes the title and no subtitle is
        // shown. With a place name, that label moves to the subtitle.
        InfoRow(
            ChatIcons.location, place ?: stringResource(Res.string.chat_kind_location),
            subtitle = if (place == null) null else stringResource(Res.string.chat_kind_location),
            mine = mine, onClick = openMap,
        )
    }
    // The sheet is composed outside the Column, and only when links exist, so sheetOpen has no
    // effect for a card without coordinates.
    if (links != null) MapsSheet(sheetOpen, links, null, onDismiss = { sheetOpen = false })
}

/** Строка с иконкой в кружке, заголовком и необязательным подзаголовком. */
@Composable
private fun InfoRow(icon: CyrorioIcon, title: String, subtitle: String?, mine: Boolean, onClick: (() -> Unit)?) {
    val colors = CyrorioTheme.colors
    // В своём пузыре текст рисуется цветом onAccent.
    val content = if (mine) colors.onAccent else colors.ink
    Row(
        Modifier.width(INFO_WIDTH)
            .then(if (onClick == null) Modifier else Modifier.clickable(role = Role.Button, onClick = onClick))
            .padding(start = CyrorioTheme.spacing.s2, top = CyrorioTheme.spacing.s2, end = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(44.dp).clip(CircleShape).background(if (mine) colors.onAccent else colors.accent),
            contentAlignment = Alignment.Center,
        ) { Icon(icon, null, Modifier.size(CyrorioTheme.sizes.iconLg), if (mine) colors.accent else colors.onAccent) }
        // The text column takes the width left after the 44dp circle and spacing, so a two-line
        // title wraps inside INFO_WIDTH.
        Column(Modifier.weight(1f).fillMaxWidth()) {
            Text(
                title, color = content, fontSize = 16.sp, fontWeight = FontWeight.Medium,
                maxLines = 2, overflow = TextOverflow.Ellipsis,
            )
            if (subtitle != null) Text(
                subtitle, color = content.copy(alpha = SUBTITLE_ALPHA), fontSize = 13.sp,
                maxLines = 1,
            )
        }
    }
}

/** Компактный размер файла: КБ до мегабайта, дальше МБ (до 10 МБ — с одним знаком). */
@Composable
fun sizeText(bytes: Long?): String? = when {
    bytes == null -> null
    // Below 1 MiB the size is shown in whole KiB, with integer division rounding down, and 0–1023
    // bytes is raised to 1. For example, 1500 bytes shows as 1 KB and 524288 bytes as 512 KB.
    bytes < BYTES_IN_MB -> stringResource(Res.string.chat_size_kb, (bytes / BYTES_IN_KB).coerceAtLeast(1))
    else -> stringResource(Res.string.chat_size_mb, megabytes(bytes))
}

/**
 * Formats a size of at least 1 MiB in megabytes, using binary units and a comma as the decimal
 * separator.
 */
fun megabytes(bytes: Long): String {
    // Десятые доли мегабайта с округлением до ближайшего.
    val tenths = (bytes * TENTHS + BYTES_IN_MB / 2) / BYTES_IN_MB
    // For example, 1572864 bytes gives (15728640 + 524288) / 1048576 = 15 tenths, shown as "1,5".
    // From 100 tenths (about 9.95 MiB) upward the fraction is dropped, so 15 MiB gives 150 tenths,
    // shown as "15".
    return if (tenths < TENTHS * TENTHS) "${tenths / TENTHS},${tenths % TENTHS}" else "${tenths / TENTHS}"
}
private const val TENTHS = 10L
private const val BYTES_IN_KB = 1024L
/**
 * Sizes use binary multiples, so 1 MB here is 1048576 bytes.
 */
private const val BYTES_IN_MB = BYTES_IN_KB * BYTES_IN_KB

/** Время/галочки в одну строку — когда у пузыря нет текста и фото. */
@Composable
internal fun CardMeta(message: Message, mine: Boolean, context: BubbleContext, modifier: Modifier) {
    val colors = CyrorioTheme.colors
    Box(
        modifier.padding(top = 2.dp, end = CyrorioTheme.spacing.s3, bottom = CyrorioTheme.spacing.s2),
        contentAlignment = Alignment.TopStart,
    ) {
        MessageMeta(
            message, mine, context.zone,
            if (mine) colors.onAccent.copy(alpha = META_ALPHA) else colors.inkMuted,
        )
    }
}

/** Содержимое пузыря: грид фото, медиа-карточки, затем текст или строка времени. */
@Composable
internal fun ColumnScope.BubbleBody(row: ChatRow.Bubble, context: BubbleContext, media: Boolean, ink: Color) {
    val message = row.message
    if (media) PhotoGrid(message, row.mine, context)
    // Deleted messages skip all attachment cards but still reach BubbleText, which renders the
    // deleted state.
    if (!message.deleted) AttachmentCards(message, row.mine, context)
    // BubbleText is used when there is body text, a deletion, or photos, so the time always has a
    // text row to sit in. Only a card-only bubble, such as a lone file or location, falls back to
    // CardMeta under the cards.
    if (message.deleted || message.body.isNotBlank() || media) {
        BubbleText(message, row.mine, ink, context.zone, media = media, readUpTo = context.readUpTo)
    } else CardMeta(message, row.mine, context, Modifier.align(Alignment.End))
}
