/*
 * Renders the photos of one chat message as a grid of at most four tiles, with an upload overlay
 * and a time chip drawn on top. PhotoGrid picks the photo source and asks tileRows how to split
 * the photo indices into rows. It draws a one-index row as a single wide Tile and a two-index row
 * through TileRow. Each tile reports its index in the full photo list to ctx.actions.onPhoto, so
 * the indices must stay aligned with that list. UploadRing covers the grid while a local message
 * is sending and passes its cancel tap to the pending discard action.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_attachment
import cyrorio.shared.generated.resources.chat_cancel_upload

import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * The grid shows at most this many tiles, and the last one carries the "+N" count when there are
 * more photos.
 */
private const val MAX_TILES = 4

/** Соотношение сторон плитки единственного фото (4:3). */
const val SINGLE_RATIO = 4f / 3f

/**
 * Width-to-height ratio of the wide top tile in the three-photo layout.
 */
private const val WIDE_RATIO = 2f

/**
 * Photo count that makes tileRows put one wide row above a row of two.
 */
private const val WIDE_FIRST = 3

/**
 * Overlay colour that dims the grid behind the upload ring.
 */
private val UPLOAD_DIM = Color(0x7305060F)

/**
 * Сетка фото сообщения:
 *  - 1 фото — широкое (4:3);
 *  - 2 фото — два квадрата в ряд;
 *  - 3 фото — одно широкое сверху + ряд из двух;
 *  - 4+ фото — сетка 2×2, на четвёртой плитке оверлей «+N» при >4.
 *
 * Пока локальное сообщение отправляется, поверх сетки — кольцо прогресса
 * с круглой кнопкой ✕ отмены ([PendingActions.onDiscard]).
 *
 * Фото неотправленного сообщения берутся из его загрузки, иначе — из
 * вложений-картинок (previewUrl, а без него url). Тайм-чип в правом нижнем
 * углу показывается, только когда у сообщения нет текста.
 */
@Composable
fun PhotoGrid(message: Message, mine: Boolean, ctx: BubbleContext) {
    // Upload state is looked up by clientMsgId only while the message has no id. Otherwise upload
    // stays null, so the photos come from the attachments and no ring is drawn.
    val upload = message.clientMsgId?.takeIf { message.id == null }?.let { ctx.uploads[it] }
    // List<Any?> lets upload photos and attachment URLs share one list, since AsyncImage accepts
    // any model.
    val photos: List<Any?> = upload?.photos ?: message.attachments
        .filter { it.kind == AttachmentKind.Image }
        .map { it.previewUrl ?: it.url }
    // With no photos nothing is drawn, so tileRows never receives a count of zero.
    if (photos.isEmpty()) return
    val count = photos.size
    val noCaption = message.body.isBlank()
    // Clipping the outer Box gives the tiles, the upload dim and the chip the same rounded
    // corners.
    Box(Modifier.clip(CyrorioTheme.shapes.md)) {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // For example, count 3 yields rows [0] and [1, 2], and count 7 yields [0, 1] and [2,
            // 3], so photos at indices 4 to 6 appear only in the "+N" count.
            tileRows(count).forEach { row ->
                if (row.size == 1) {
                    // 1 фото и первая строка 3 фото — широкие плитки.
                    Tile(
                        model = photos[0],
                        ratio = if (count == 1) SINGLE_RATIO else WIDE_RATIO,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { ctx.actions.onPhoto(message, 0) },
                    )
                } else {
                    TileRow(photos, row[0], row[1], count, message, ctx)
                }
            }
        }
        // Кольцо прогресса отправки — пока сообщение ещё «Sending»;
        // ✕ вызывает PendingActions.onDiscard.
        if (upload != null && message.status == SendStatus.Sending) {
            // matchParentSize sizes the overlay to the grid without letting it change the grid's
            // measured size.
            Box(Modifier.matchParentSize()) {
                UploadRing(
                    progress = upload.progress,
                    onCancel = { ctx.actions.pending.onDiscard(message.clientMsgId) },
                )
            }
        }
        // The half-transparent black pill keeps the white meta text readable over any photo.
        if (noCaption) {
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = CyrorioTheme.spacing.s2, bottom = CyrorioTheme.spacing.s2)
                    .clip(CyrorioTheme.shapes.pill)
                    .background(Color.Black.copy(alpha = 0.5f))
                    .padding(horizontal = CyrorioTheme.spacing.s2, vertical = 2.dp),
            ) {
                MessageMeta(
                    message = message,
                    mine = mine,
                    zone = ctx.zone,
                    ink = Color.White,
                    read = readBy(message, ctx.readUpTo),
                )
            }
        }
    }
}

/** Ряд из двух квадратных плиток [a] и [b]; без фото для [b] — пустое место. */
@Composable
private fun TileRow(
    models: List<Any?>,
    a: Int,
    b: Int,
    count: Int,
    message: Message,
    ctx: BubbleContext,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Tile(
            model = models[a],
            ratio = 1f,
            modifier = Modifier.weight(1f),
            onClick = { ctx.actions.onPhoto(message, a) },
        )
        // The second tile is drawn only when its index exists and is below the tile limit.
        // Otherwise an empty weighted Box keeps the first tile at half width.
        if (b < count && b < MAX_TILES) {
            Tile(
                model = models[b],
                ratio = 1f,
                modifier = Modifier.weight(1f),
                more = if (b == MAX_TILES - 1 && count > MAX_TILES) {
                    count - (MAX_TILES - 1)
                } else {
                    0
                },
                onClick = { ctx.actions.onPhoto(message, b) },
            )
        } else {
            Box(Modifier.weight(1f))
        }
    }
}

/** Индексы фото по строкам сетки: строка из одного индекса — широкая плитка. */
private fun tileRows(count: Int): List<List<Int>> {
    // Every count of four or more falls through to the 2×2 layout.
    if (count == 1) return listOf(listOf(0))
    if (count == 2) return listOf(listOf(0, 1))
    return if (count == WIDE_FIRST) {
        listOf(listOf(0), listOf(1, 2))
    } else {
        listOf(listOf(0, 1), listOf(2, 3))
    }
}

/**
 * Draws one clickable photo, cropped to fill the given aspect ratio, and adds a dimmed "+N" label
 * when more is positive. The bgFill background stays visible wherever the image draws nothing.
 */
@Composable
private fun Tile(
    model: Any?,
    ratio: Float,
    modifier: Modifier,
    more: Int = 0,
    onClick: () -> Unit,
) {
    // One string serves as both the click label and the image description.
    val descr = stringResource(Res.string.chat_attachment)
    Box(
        modifier
            .aspectRatio(ratio)
            .background(CyrorioTheme.colors.bgFill)
            .clickable(role = Role.Image, onClickLabel = descr, onClick = onClick),
    ) {
        AsyncImage(
            model = model,
            contentDescription = descr,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        if (more > 0) {
            Box(
                Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "+$more",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Затемнение с кольцом прогресса загрузки и круглой кнопкой ✕ отмены в центре.
 */
@Composable
fun UploadRing(progress: Float, onCancel: () -> Unit) {
    // The dim covers the whole parent, and the 48 dp circle at its centre is the only clickable
    // part.
    Box(
        Modifier.fillMaxSize().background(UPLOAD_DIM),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.35f))
                .clickable(role = Role.Button, onClick = onCancel),
            contentAlignment = Alignment.Center,
        ) {
            // Progress is clamped to 0..1 before it reaches the indicator, so out-of-range upload
            // values still draw a valid arc.
            CircularProgressIndicator(
                progress = { progress.coerceIn(0f, 1f) },
                modifier = Modifier.size(40.dp),
                strokeWidth = 3.dp,
                color = Color.White,
                trackColor = Color.White.copy(alpha = 0.3f),
            )
            // The close icon sits inside the ring, so the whole circle around it works as the
            // cancel button.
            Icon(ChatIcons.close, stringResource(Res.string.chat_cancel_upload), Modifier.size(CyrorioTheme.sizes.iconMd), tint = Color.White)
        }
    }
}
