/*
 * Builds the two short texts for a chat list row: the styled last-message line and a compact
 * timestamp. lastLine picks one of three cases: the empty placeholder, a system record or a normal
 * message. For a normal message it asks whoWrote for the author prefix and previewBody for the
 * text, and previewBody turns a text-less attachment into a label through kindLabel. shortWhen
 * works on its own, choosing a format by comparing the message's local date with today's date in
 * the same zone. The composable functions read compose string resources, so they must run inside
 * composition.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_deleted_message
import cyrorio.shared.generated.resources.chat_empty_title
import cyrorio.shared.generated.resources.chat_kind_file
import cyrorio.shared.generated.resources.chat_kind_location
import cyrorio.shared.generated.resources.chat_kind_note
import cyrorio.shared.generated.resources.chat_kind_sticker
import cyrorio.shared.generated.resources.chat_kind_video
import cyrorio.shared.generated.resources.chat_kind_voice
import cyrorio.shared.generated.resources.chat_photo
import cyrorio.shared.generated.resources.chat_unsupported
import cyrorio.shared.generated.resources.chat_yesterday_short
import cyrorio.shared.generated.resources.chat_you
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.weekdays_short
import ru.cyrorio.app.feature.home.firstName
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn

/**
 * Строка последнего сообщения для строки-превью диалога.
 *
 * Формат — `Имя: текст`, имя цветом [ink]; системная запись идёт без имени, полужирным.
 * Удалённое сообщение и файл без подписи — свои надписи. Если переписки ещё нет,
 * возвращаем лишь [empty] цветом [accent].
 */
@Composable
internal fun lastLine(
    message: Message?,
    myId: String?,
    ink: Color,
    accent: Color,
    empty: StringResource = Res.string.chat_empty_title,
): AnnotatedString {
    // A null message means there is no conversation yet, so only the placeholder is returned, with
    // no author prefix.
    if (message == null) {
        return AnnotatedString(stringResource(empty), SpanStyle(color = accent))
    }
    val system = message.system
    // The author is looked up only for ordinary messages, so a system line never gets a "Name: "
    // prefix.
    val who = if (system != null) null else whoWrote(message, myId)
    val body = if (system != null) systemText(system) else previewBody(message)

    return buildAnnotatedString {
        if (who != null) {
            withStyle(SpanStyle(color = ink, fontWeight = FontWeight.Medium)) {
                // The colon and trailing space sit inside the ink span, so the separator takes the
                // author's colour and the body that follows stays unstyled.
                append("$who: ")
            }
        }
        if (system != null) {
            withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(body) }
        } else {
            append(body)
        }
    }
}

/** Имя автора для подписи сообщения — «вы» для себя, отдельная надпись для удалённого автора. */
@Composable
private fun whoWrote(message: Message, myId: String?): String {
    val author = message.author
    return when {
        // This check comes before the id comparison, so a deleted author gets the deleted-user
        // label even when the id matches myId.
        author == null || author.deleted -> stringResource(Res.string.events_deleted_user)
        author.id == myId -> stringResource(Res.string.chat_you)
        else -> firstName(author.shownName)
    }
}

/** Текст превью обычного сообщения: удаление и непонятный тип важнее содержимого. */
@Composable
internal fun previewBody(message: Message): String = when {
    // Branch order sets the priority: deleted, then unsupported, then sticker, then the attachment
    // label. A message with any non-blank body shows its text even if it has attachments.
    message.deleted -> stringResource(Res.string.chat_deleted_message)
    message.unsupported -> stringResource(Res.string.chat_unsupported)
    message.sticker != null -> stringResource(Res.string.chat_kind_sticker)
    // Only the first attachment counts; for example, a blank body with [Video, File] shows the
    // video label.
    message.body.isBlank() && message.attachments.isNotEmpty() ->
        stringResource(kindLabel(message.attachments.first().kind))
    // Перенос строки в превью схлопываем: на строчке-сводке ему не место.
    else -> message.body.replace('\n', ' ')
}

/**
 * Voice and Audio share one label, and any kind not listed here falls through to the photo label.
 */
internal fun kindLabel(kind: AttachmentKind): StringResource = when (kind) {
    AttachmentKind.Voice, AttachmentKind.Audio -> Res.string.chat_kind_voice
    AttachmentKind.VideoNote -> Res.string.chat_kind_note
    AttachmentKind.Video -> Res.string.chat_kind_video
    AttachmentKind.File -> Res.string.chat_kind_file
    AttachmentKind.Location -> Res.string.chat_kind_location
    else -> Res.string.chat_photo
}

/**
 * Короткая отметка времени для строки превью: сегодня — часы, вчера — «вчера», в
 * пределах недели — день недели, совсем старое — дата.
 */
@Composable
internal fun shortWhen(at: Instant, zone: TimeZone = TimeZone.currentSystemDefault()): String {
    // Both dates are taken in the same zone, so "today" and the message day are compared as the
    // same calendar.
    val today = Clock.System.todayIn(zone)
    val day = at.toLocalDateTime(zone).date
    return when {
        day == today -> clockText(at, zone)
        day == today.minus(DatePeriod(days = 1)) ->
            stringResource(Res.string.chat_yesterday_short)
        // The comparison is strict: if today is the 10th, the 9th reads as yesterday, the 4th to
        // the 8th as weekdays, and the 3rd as a date. The weekday and month arrays are indexed by
        // enum ordinal, and a short array yields an empty string.
        day > today.minus(DatePeriod(days = WEEK)) ->
            stringArrayResource(Res.array.weekdays_short)
                .getOrElse(day.dayOfWeek.ordinal) { "" }
                .lowercase()
        else -> "${day.day} ${
            stringArrayResource(Res.array.months_short).getOrElse(day.month.ordinal) { "" }
        }"
    }
}

/**
 * Cutoff in days for the weekday format in shortWhen.
 */
private const val WEEK = 7
