/*
 * Keeps the wishlist screen's state in one StateFlow and changes it only by copying the state with
 * results from ProfileRepository calls run in viewModelScope. A load starts as soon as the view
 * model is built. Saving sets a busy flag before the request runs. Removing a wish changes the
 * list before the server call and undoes that change if the call fails. The saved and toast fields
 * stay set until the UI calls savedShown or toastShown.
 */
package ru.cyrorio.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.util.restored
import ru.cyrorio.app.feature.friends.WishItem
import ru.cyrorio.app.feature.friends.problem

/** Owns the user's wishlist. */
class WishlistViewModel(private val profile: ProfileRepository) : ViewModel() {

    private val mutableState = MutableStateFlow(WishlistState())
    val state: StateFlow<WishlistState> = mutableState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            when (val result = profile.wishlist()) {
                is ApiResult.Success -> mutableState.update {
                    it.copy(items = result.value, loaded = true, problem = null)
                }
                is ApiResult.Failure -> mutableState.update {
                    // On failure the current items and loaded flag are kept, so a failed reload
                    // still leaves earlier items on screen.
                    it.copy(problem = result.error.problem())
                }
            }
        }
    }

    /** [id] null = create a new wish, otherwise update the existing one in place. */
    fun save(id: String?, draft: WishDraft) {
        mutableState.update { it.copy(saving = true) }
        viewModelScope.launch {
            // Title and note are trimmed before both the add and the update call, so the server
            // gets the trimmed text.
            val stored = draft.copy(title = draft.title.trim(), note = draft.note.trim())
            when (val saved = if (id == null) profile.addWish(stored) else profile.updateWish(id, stored)) {
                is ApiResult.Success -> mutableState.update { s ->
                    val next = if (id == null) {
                        // A new wish goes to the front of the list.
                        listOf(saved.value) + s.items
                    } else {
                        // The wish is replaced by matching id; if no id matches, the list stays
                        // the same.
                        s.items.map { if (it.id == id) saved.value else it }
                    }
                    // saved stays true until savedShown clears it.
                    s.copy(items = next, saving = false, saved = true)
                }
                is ApiResult.Failure -> mutableState.update {
                    it.copy(saving = false, toast = saved.error.toUiText())
                }
            }
        }
    }

    fun savedShown() {
        mutableState.update { it.copy(saved = false) }
    }

    /** Optimistic delete; restores the item if the server refuses. */
    fun remove(item: WishItem) {
        // The position is read before the item is taken out, so a failed delete can put the item
        // back in its old place.
        val position = state.value.items.indexOf(item)
        // Subtracting the item removes only its first equal entry.
        mutableState.update { it.copy(items = it.items - item) }
        viewModelScope.launch {
            val result = profile.removeWish(item.id)
            if (result is ApiResult.Failure) {
                mutableState.update {
                    it.copy(
                        items = it.items.restored(item, position) { wish -> wish.id == item.id },
                        toast = result.error.toUiText(),
                    )
                }
            }
        }
    }

    fun toastShown() {
        mutableState.update { it.copy(toast = null) }
    }
}
