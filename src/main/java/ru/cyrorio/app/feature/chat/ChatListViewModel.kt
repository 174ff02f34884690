/*
 * Keeps the chat list screen state in one flow, and every change goes through `update`. At startup
 * it loads the user id, shows cached chats if nothing has been loaded yet, and mirrors drafts into
 * the state. `refresh` fetches several pages in a chain and replaces the list. `loadMore` appends
 * one page, but only if no refresh has finished since that page was requested. Mute and mark-read
 * change the item at once and revert it if the server call fails.
 */
package ru.cyrorio.app.feature.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.CurrentUser
import ru.cyrorio.app.core.network.Page
import ru.cyrorio.app.core.storage.NoCache
import ru.cyrorio.app.feature.event.EventRepository

/** Список чатов; команды — из [ChatListAction]. Заглушить и прочитать применяются сразу,
 *  с откатом при ошибке; список приходит страницами. */
class ChatListViewModel(
    private val chat: ChatRepository,
    private val events: EventRepository,
    private val me: CurrentUser,
    private val drafts: ChatDrafts = ChatDrafts(NoCache),
) : ViewModel() {

    /**
     * The coroutines started here run concurrently, so they all write through `update`, which
     * reads and writes in one step and does not lose another coroutine's change.
     */
    internal val mutableState = MutableStateFlow(ChatListState())
    val state: StateFlow<ChatListState> = mutableState.asStateFlow()

    /** Поколение загрузки: растёт по завершении каждого [refresh]; ответ «ещё», запрошенный
     *  в прежнем поколении, к свежему списку не приклеивается. */
    private var generation = 0

    init {
        viewModelScope.launch { val id = me.id(); mutableState.update { it.copy(meId = id) } }
        viewModelScope.launch { showCached() }
        // Черновики: подписываемся и переносим их в стейт.
        viewModelScope.launch { drafts.all.collect { d -> mutableState.update { it.copy(drafts = d) } } }
    }

    /**
     * Every branch returns at once, and the real work runs in coroutines in `viewModelScope`.
     */
    fun onAction(action: ChatListAction) = when (action) {
        ChatListAction.Refresh -> refresh()
        ChatListAction.LoadMore -> loadMore()
        is ChatListAction.Mute -> mute(action.eventId, action.muted)
        is ChatListAction.MarkRead -> markRead(action.eventId)
    }

    private suspend fun showCached() {
        val cached = chat.cachedChats()
        if (cached.isNotEmpty()) {
            // The emptiness check runs inside `update`, so if the network list arrived first, the
            // cache does not overwrite it.
            mutableState.update { if (it.items.isEmpty()) it.copy(items = cached, loaded = true) else it }
        }
    }

    private fun refresh() {
        // Черновики перечитываем независимо от сети.
        viewModelScope.launch { drafts.reload() }
        // Непрочитанные идут отдельным запросом.
        viewModelScope.launch {
            // If the request does not succeed, the old `unreadIds` stay as they were.
            val ids = (chat.unreadChats() as? ApiResult.Success)?.value
            if (ids != null) mutableState.update { s -> s.copy(unreadIds = ids) }
        }
        viewModelScope.launch {
            val result = allPages()
            // The counter grows before the state is written, so any `loadMore` started earlier
            // sees a different generation and does not append.
            generation++
            when (result) {
                is ApiResult.Success -> mutableState.update {
                    // On success the list is replaced entirely. On failure the current items and
                    // cursor are kept.
                    it.copy(items = result.value.items, nextCursor = result.value.nextCursor, loaded = true, error = null)
                }
                is ApiResult.Failure -> mutableState.update { it.copy(loaded = true, error = result.error) }
            }
        }
    }

    /** Первая страница и дальше по курсору, не больше [MAX_PAGES] страниц; ошибка очередной
     *  страницы обрывает цепочку, но собранное уже отдаётся. */
    private suspend fun allPages(): ApiResult<Page<ChatPreview>> {
        val first = chat.chats(null)
        if (first !is ApiResult.Success) return first
        var page = first.value
        var pages = 1
        // With `MAX_PAGES` = 5 this makes at most five requests. The last page's cursor is kept so
        // `loadMore` can go on from it.
        while (page.nextCursor != null && pages < MAX_PAGES) {
            // If a page fails, the chain stops and what was gathered is returned. Its cursor still
            // points at the failed page, so `loadMore` will request that page again.
            val next = chat.chats(page.nextCursor) as? ApiResult.Success ?: break
            // `seen` holds only the items gathered so far, so repeats inside one new page are not
            // removed.
            val seen = page.items.mapTo(HashSet()) { it.eventId }
            page = Page(page.items + next.value.items.filterNot { it.eventId in seen }, next.value.nextCursor)
            pages++
        }
        return ApiResult.Success(page)
    }

    private fun loadMore() {
        // With no cursor the list is finished, and while `loadingMore` is set a second request is
        // not started.
        val cursor = state.value.nextCursor ?: return
        if (state.value.loadingMore) return
        mutableState.update { it.copy(loadingMore = true) }
        val asked = generation
        viewModelScope.launch {
            val result = chat.chats(cursor)
            mutableState.update {
                // Ответ прежнего поколения не приклеиваем.
                if (asked != generation) {
                    it.copy(loadingMore = false)
                } else if (result is ApiResult.Success) {
                    // Страницы могут пересекаться по ключу — повторы отбрасываем.
                    val seen = it.items.mapTo(HashSet()) { p -> p.eventId }
                    // Example: the list holds ids a, b and the page brings b, c. The result is a,
                    // b, c, and the cursor is taken from the page.
                    it.copy(items = it.items + result.value.items.filterNot { p -> p.eventId in seen }, nextCursor = result.value.nextCursor, loadingMore = false)
                } else {
                    // The cursor stays the same, so the next `loadMore` asks for the same page
                    // again.
                    it.copy(loadingMore = false, error = (result as ApiResult.Failure).error)
                }
            }
        }
    }

    private fun mute(eventId: String, muted: Boolean) {
        change(eventId) { it.copy(muted = muted) }
        viewModelScope.launch {
            // The rollback sets the opposite of the requested value, not the value the item had
            // before.
            if (events.setMuted(eventId, muted) is ApiResult.Failure) change(eventId) { p -> p.copy(muted = !muted) }
        }
    }

    /** Сброс счётчика оптимистичный, с откатом при ошибке. */
    private fun markRead(eventId: String) {
        // Nothing happens if the chat is not in the list or has no last message.
        val preview = state.value.items.find { it.eventId == eventId } ?: return
        val messageId = preview.lastMessage?.id ?: return
        val before = preview.unread
        change(eventId) { it.copy(unread = 0) }
        viewModelScope.launch {
            if (chat.markRead(eventId, messageId) is ApiResult.Failure) change(eventId) { p -> p.copy(unread = before) }
        }
    }

    private fun change(eventId: String, update: (ChatPreview) -> ChatPreview) {
        // Every item with this `eventId` is changed. If there is none, the list stays the same.
        mutableState.update { s -> s.copy(items = s.items.map { if (it.eventId == eventId) update(it) else it }) }
    }

    private companion object {
        /** Потолок цепочки страниц при загрузке в [refresh]. */
        const val MAX_PAGES = 5
    }
}
