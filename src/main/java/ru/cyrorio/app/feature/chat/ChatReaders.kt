/*
 * Builds the chat "who read this message" feature: a menu action whose label gains a reader count
 * once the list is loaded, and a sheet that starts loading through the view model and shows the
 * readers. readersAction and ReadersSheet both accept a ReadersView only when its messageId
 * matches the open message's id. A view belonging to another message therefore counts as not
 * loaded. ReadersList chooses between an error note, nothing while loading, an empty note, or one
 * ReaderRow per reader. Each row formats its read time through readTimeText, relative to today's
 * date in the system time zone.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_menu_readers
import cyrorio.shared.generated.resources.chat_menu_readers_count
import cyrorio.shared.generated.resources.chat_read_on
import cyrorio.shared.generated.resources.chat_read_today
import cyrorio.shared.generated.resources.chat_read_unknown
import cyrorio.shared.generated.resources.chat_read_yesterday
import cyrorio.shared.generated.resources.chat_readers_empty
import cyrorio.shared.generated.resources.chat_readers_failed
import cyrorio.shared.generated.resources.chat_readers_loading
import cyrorio.shared.generated.resources.chat_readers_title
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.months_genitive
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Пункт меню «Прочитали» (со счётчиком, если список уже загружен); null, если [read] ложно. */
@Composable
fun readersAction(
    read: Boolean,
    message: Message,
    view: ReadersView?,
    onOpen: () -> Unit,
): MenuAction? {
    // Returning null means no readers item is offered in the menu at all.
    if (!read) return null
    // count is null when view is null, when its list is null, or when it belongs to another
    // message. For example, a view for message 7 while message 9 is open gives null, so the label
    // without a number is used.
    val count = view?.takeIf { it.messageId == message.id }?.list?.size
    // Счётчик читателей — число в подписи; пока не загружен — подпись без него.
    val label =
        if (count == null) stringResource(Res.string.chat_menu_readers)
        else stringResource(Res.string.chat_menu_readers_count, count)
    return MenuAction(Res.string.chat_menu_readers, CyrorioIcons.eye, false, label, onOpen)
}

/**
 * Кто прочитал: строки читателей (аватар, имя и «когда прочитал») прокручиваемым списком
 * с отступом от нижней системной панели. Шторка — [PageSheet]; ошибка/пусто — [Note].
 */
@Composable
fun ReadersSheet(
    message: Message,
    view: ReadersView?,
    viewModel: ChatViewModel,
    onClose: () -> Unit,
) {
    // Загрузка читателей при смене ключа сообщения.
    LaunchedEffect(message.key) { viewModel.loadReaders(message) }
    // This is the same id check as in readersAction. A view left over from a previously opened
    // message is dropped, so the sheet shows the loading title and an empty body until the new
    // list arrives.
    val shownView = view?.takeIf { it.messageId == message.id }
    val list = shownView?.list
    // The title switches from the loading text to the counted title once a list exists. For
    // example, 3 readers formats the title with 3.
    val title = if (list == null) stringResource(Res.string.chat_readers_loading)
    else stringResource(Res.string.chat_readers_title, list.size)
    // rememberUpdatedState lets the content lambda handed to PageSheet read the latest filtered
    // view on recomposition, even if PageSheet holds on to the lambda it first received.
    val currentView by rememberUpdatedState(shownView)
    // The message preview, wrapped in guillemets, is passed as an extra argument next to the
    // title.
    PageSheet(title, onClose, "«${previewBody(message)}»") { ReadersList(currentView) }
}

@Composable
private fun ReadersList(view: ReadersView?) {
    // Remembered, so the system zone is read once rather than on every recomposition, and all rows
    // share it.
    val zone = remember { TimeZone.currentSystemDefault() }
    val list = view?.list
    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(vertical = CyrorioTheme.spacing.s2)
            .windowInsetsPadding(WindowInsets.navigationBars),
    ) {
        // Order matters here. failed is checked first, so a failed view shows the error note even
        // if it also carries a list. A null list without failure draws nothing, because the title
        // already says it is loading.
        when {
            view?.failed == true -> Note(stringResource(Res.string.chat_readers_failed))
            list == null -> Unit
            list.isEmpty() -> Note(stringResource(Res.string.chat_readers_empty))
            else -> list.forEach { reader -> ReaderRow(reader, zone) }
        }
    }
}

/** Короткая строка-заметка (ошибка/пусто) в общем стиле шторок. */
@Composable
private fun Note(text: String) {
    Text(
        text, Modifier.padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        color = CyrorioTheme.colors.inkMuted, style = CyrorioTheme.typography.body,
    )
}

/**
 * A row is at least 60 dp tall and shows the avatar, the name, and a double check with the read
 * time. It is tappable only when profileClick returns a handler.
 */
@Composable
private fun ReaderRow(reader: ChatReader, zone: TimeZone) {
    val colors = CyrorioTheme.colors
    val author = reader.author
    // Строка кликабельна, только если профиль автора можно открыть.
    val openProfile = profileClick(author)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (openProfile != null) Modifier.clickable(role = Role.Button, onClick = openProfile) else Modifier)
            .heightIn(min = 60.dp)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar gets shownName and the deleted flag directly, while the text line below goes
        // through authorName's substitution.
        Avatar(AvatarData(author.shownName, author.avatarUrl, author.deleted), size = 40.dp)
        Column(Modifier.weight(1f)) {
            Text(authorName(author), color = colors.ink, style = CyrorioTheme.typography.headline)
            // Отметка прочтения и его время.
            Row(
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(CyrorioIcons.doubleCheck, null, Modifier.size(CyrorioTheme.sizes.iconSm), colors.accentInk)
                Text(
                    readTimeText(reader.readAt, zone), color = colors.inkMuted,
                    style = CyrorioTheme.typography.footnote,
                )
            }
        }
    }
}

/** Имя читателя: удалённому — подпись удалённого пользователя, живому — показываемое имя. */
@Composable
private fun authorName(author: ChatAuthor): String =
    if (author.deleted) stringResource(Res.string.events_deleted_user) else author.shownName

/** Подпись времени прочтения: сегодня, вчера или дата с месяцем. */
@Composable
fun readTimeText(at: Instant?, zone: TimeZone, now: Instant = Clock.System.now()): String {
    // Время прочтения неизвестно — отдельная подпись.
    if (at == null) return stringResource(Res.string.chat_read_unknown)
    // Calendar dates in the given zone are compared, not 24-hour spans. A read at 23:50 seen at
    // 00:10 the next day is labelled "yesterday". The now parameter lets callers fix the current
    // moment.
    val time = clockText(at, zone)
    val date = at.toLocalDateTime(zone).date
    val today = now.toLocalDateTime(zone).date
    return when (date) {
        today -> stringResource(Res.string.chat_read_today, time)
        // Yesterday comes from subtracting a one-day DatePeriod from today's date, so month and
        // year boundaries work: 1 March gives 28 or 29 February.
        today.minus(DatePeriod(days = 1)) -> stringResource(Res.string.chat_read_yesterday, time)
        else -> {
            // Название месяца в родительном падеже по порядковому номеру месяца.
            val months = stringArrayResource(Res.array.months_genitive)
            // month.ordinal is zero-based (January is 0), which matches the array index. A short
            // array falls back to an empty name instead of throwing.
            val m = months.getOrElse(date.month.ordinal) { "" }
            // The day number and month name are joined into one argument. For example, a read on 5
            // March passes "5" followed by the array's March entry, plus the clock time.
            stringResource(Res.string.chat_read_on, "${date.day} $m", time)
        }
    }
}
