/*
 * Checks Paginator against a fake loader that records each cursor it is asked for. No cursor gives
 * items 1, 2, 3 and cursor c1; any other cursor gives 3, 4, 4 with no next cursor; failNext makes
 * one call fail. Pages join without repeats and stop at the end, a failed load keeps the list and
 * the cursor, and refresh starts again from no cursor.
 */
package ru.cyrorio.app.core.network

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking

/** Cursor paging as the lists use it. */
class PaginatorTest {
    private val asked = mutableListOf<String?>()
    private var failNext = false
    /**
     * With { it } as the first argument, items equal by value are expected to collapse into one.
     */
    private val paginator = Paginator<Int, Int>({ it }) { cursor ->
        asked += cursor
        when {
            // The failure resets the flag, so only one load fails.
            failNext -> ApiResult.Failure(ApiError.Network).also { failNext = false }
            cursor == null -> ApiResult.Success(Page(listOf(1, 2, 3), "c1"))
            else -> ApiResult.Success(Page(listOf(3, 4, 4), null))
        }
    }

    @Test
    fun pagesJoinWithoutRepeatsUntilTheEnd() = runBlocking {
        paginator.loadNext()
        paginator.loadNext()
        // The third loadNext makes no request because the second page had no next cursor; asked
        // holds only two entries.
        paginator.loadNext()
        // The 3 repeated across pages and the doubled 4 each appear once.
        assertEquals(PagedList(listOf(1, 2, 3, 4), endReached = true), paginator.pages.value)
        assertEquals(listOf(null, "c1"), asked)
    }

    @Test
    fun failedPageKeepsListAndCursorAndRefreshStartsOver() = runBlocking {
        paginator.loadNext()
        failNext = true
        assertEquals(ApiResult.Failure(ApiError.Network), paginator.loadNext())
        assertEquals(PagedList(listOf(1, 2, 3)), paginator.pages.value)
        // Retrying after the failure reuses c1, seen as the second c1 in asked.
        paginator.loadNext()
        paginator.refresh()
        // Refresh reloads from a null cursor and replaces the list with the first page alone,
        // dropping the 4 the retry had added.
        assertEquals(PagedList(listOf(1, 2, 3)), paginator.pages.value)
        assertEquals(listOf(null, "c1", "c1", null), asked)
    }
}
