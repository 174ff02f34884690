/*
 * Renders chat file attachments as a colored tile showing the file's extension and a card with
 * name, progress and subtitle. The extension is cut from the file name and sorted into a FileType,
 * which picks the tile colors and the subtitle's type label. FileCard reads per-attachment state
 * from LocalChatMedia and forwards taps to it together with a file opener. Its subtitle prefers an
 * explicit meta string, then an open-failure notice, then type and size text.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.util.Locale

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_file_archive
import cyrorio.shared.generated.resources.chat_file_document
import cyrorio.shared.generated.resources.chat_file_meta
import cyrorio.shared.generated.resources.chat_file_open_failed
import cyrorio.shared.generated.resources.chat_file_pdf
import cyrorio.shared.generated.resources.chat_file_table
import cyrorio.shared.generated.resources.chat_kind_file

import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.media.rememberFileOpener

/**
 * Subtitle opacity applied to the title color, so the subtitle stays in the same hue but dimmer.
 */
private const val FILE_SUBTITLE_ALPHA = 0.75f
/**
 * Longer extensions are cut to fit the tile, e.g. "TORRENT" shows as "TORR".
 */
private const val MAX_EXT_CHARS = 4

internal enum class FileType { Pdf, Table, Archive, Other }

/** Upper-cased extension of [name], or an empty string when there is none. */
internal fun fileExtension(name: String?): String =
    name?.substringAfterLast('.', "")?.uppercase(Locale.ROOT) ?: ""

/**
 * Matches the upper-cased output of fileExtension, so a lower-case "pdf" passed directly lands in
 * Other, as does an empty extension. Only the last suffix counts: "a.tar.gz" gives "GZ" and
 * therefore Other.
 */
internal fun fileType(extension: String): FileType = when (extension) {
    "PDF" -> FileType.Pdf
    "XLS", "XLSX", "CSV" -> FileType.Table
    "ZIP", "RAR", "7Z" -> FileType.Archive
    else -> FileType.Other
}

@Composable
fun FileTile(
    name: String?,
    mine: Boolean,
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
) {
    val c = CyrorioTheme.colors
    val ext = fileExtension(name)
    val type = fileType(ext)
    // Known types use fixed palette pairs on both sides. Other swaps accent and onAccent by side,
    // in line with FileCard using onAccent text for own messages.
    val (bg, fg) = when (type) {
        FileType.Pdf -> CoverPalette.coral to CoverPalette.navy
        FileType.Table -> CoverPalette.lime to CoverPalette.navy
        FileType.Archive -> CoverPalette.navy to CoverPalette.lime
        FileType.Other -> if (mine) c.onAccent to c.accent else c.accent to c.onAccent
    }
    Box(
        modifier = modifier
            .size(size)
            .clip(CyrorioTheme.shapes.sm)
            .background(bg),
        contentAlignment = Alignment.Center,
    ) {
        // A name without a dot yields an empty extension, so the tile shows only its color. The
        // font is 9sp below a 40dp tile and 11sp otherwise, so the default 44dp gets 11sp.
        Text(
            text = ext.take(MAX_EXT_CHARS),
            color = fg,
            fontSize = if (size < 40.dp) 9.sp else 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

@Composable
fun FileCard(attachment: Attachment, mine: Boolean, meta: String? = null) {
    val c = CyrorioTheme.colors
    val fg = if (mine) c.onAccent else c.ink
    val files = LocalChatMedia.current
    // State is looked up only when a media holder is provided and the attachment has a non-empty
    // id. Otherwise it is null, which means no spinner and no failure notice.
    val state = files?.takeIf { attachment.id.isNotEmpty() }?.state(attachment)
    val opener = rememberFileOpener()
    Row(
        modifier = Modifier
            .width(INFO_WIDTH)
            .then(
                if (attachment.url != null) {
                    // The card is clickable only when a url exists. Without a LocalChatMedia
                    // holder the tap still registers but does nothing.
                    Modifier.clickable(role = Role.Button) { files?.tap(attachment, opener) }
                } else {
                    Modifier
                },
            )
            .padding(start = CyrorioTheme.spacing.s2, top = CyrorioTheme.spacing.s2, end = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(contentAlignment = Alignment.Center) {
            FileTile(name = attachment.fileName, mine = mine)
            // The 32dp spinner sits centered over the 44dp tile while the file is loading.
            if (state?.loading == true) {
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = fg,
                    strokeWidth = 2.dp,
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null or blank file name falls back to the generic file label.
            Text(
                text = attachment.fileName?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.chat_kind_file),
                color = fg,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            val failed = if (state?.failed == true) stringResource(Res.string.chat_file_open_failed) else null
            // An explicit meta line wins over the failure notice; otherwise fall back to type and size.
            val subtitle = meta ?: failed ?: fileMeta(attachment)
            // With no meta, no failure and no size text, the subtitle row is left out entirely.
            subtitle?.let {
                Text(
                    text = it,
                    color = fg.copy(alpha = FILE_SUBTITLE_ALPHA),
                    fontSize = 14.sp,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Returns null whenever sizeText yields nothing for the byte count, so the type label alone is
 * never shown. It is composable because stringResource needs composition.
 */
@Composable
private fun fileMeta(attachment: Attachment): String? {
    val size = sizeText(attachment.sizeBytes) ?: return null
    val type = fileType(fileExtension(attachment.fileName))
    val typeLabel = when (type) {
        FileType.Pdf -> stringResource(Res.string.chat_file_pdf)
        FileType.Table -> stringResource(Res.string.chat_file_table)
        FileType.Archive -> stringResource(Res.string.chat_file_archive)
        FileType.Other -> stringResource(Res.string.chat_file_document)
    }
    // The meta string is formatted with the type label first and the size text second.
    return stringResource(Res.string.chat_file_meta, typeLabel, size)
}
