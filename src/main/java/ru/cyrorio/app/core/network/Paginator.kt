/*
 * Accumulates cursor-paginated results into one list exposed through pages. loadNext asks load for
 * the page after the stored cursor and appends only items whose keys are new. refresh reloads from
 * a null cursor and replaces the list. Both run under one mutex, so calls are serialized and the
 * cursor always matches the published state. A failed load changes neither.
 */
package ru.cyrorio.app.core.network

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Курсорный пагинатор сквозь [StateFlow]: копит страницы в плоский список,
 * ведёт `nextCursor` и выставляет `endReached`.
 *
 * Дубли между страницами отсекаются по [keyOf].
 */
class Paginator<T, K>(
    private val keyOf: (T) -> K,
    /** Загрузка одной страницы по курсору (null = первая). */
    private val load: suspend (String?) -> ApiResult<Page<T>>,
) {
    private val state = MutableStateFlow(PagedList<T>())
    val pages: StateFlow<PagedList<T>> = state.asStateFlow()

    private var nextCursor: String? = null
    private val mutex = Mutex()

    /** Догрузка следующей страницы; no-op при [PagedList.endReached]. */
    suspend fun loadNext(): ApiResult<Unit> = mutex.withLock {
        val current = state.value
        // Once the end is reached, this returns success without calling load.
        if (current.endReached) return ApiResult.Success(Unit)
        when (val result = load(nextCursor)) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                val page = result.value
                val seen = current.items.mapTo(HashSet(), keyOf)
                // seen.add is false for a key already present, so duplicates from earlier pages
                // and within this page are dropped: current keys {1,2} and page keys [2,3,3] give
                // fresh [3].
                val fresh = page.items.filter { seen.add(keyOf(it)) }
                nextCursor = page.nextCursor
                state.value = PagedList(
                    items = current.items + fresh,
                    endReached = page.nextCursor == null,
                )
                ApiResult.Success(Unit)
            }
        }
    }

    /** Сброс и перезагрузка с первой страницы. */
    suspend fun refresh(): ApiResult<Unit> = mutex.withLock {
        when (val result = load(null)) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                val page = result.value
                // Starts empty because the old list is discarded, so only repeats within the first
                // page are removed.
                val seen = HashSet<K>()
                nextCursor = page.nextCursor
                state.value = PagedList(
                    items = page.items.filter { seen.add(keyOf(it)) },
                    endReached = page.nextCursor == null,
                )
                ApiResult.Success(Unit)
            }
        }
    }
}
