/*
 * Shows another user's profile, looked up by username, and changes the relation with them through
 * SocialRepository. load runs at construction and fetches the person. On success it records
 * whether the profile is the current user by comparing myId with the person's id, and it fetches
 * the wishlist only when the relation is Friends. Every relation action goes through change, which
 * sets busy, makes one server call, turns a failure into a toast, and on success empties the
 * wishes and calls load again, all published through one PersonState flow.
 */
package ru.cyrorio.app.feature.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult

/**
 * Чужой профиль и переходы связи — человек показывается ПО НИКУ, id не нужен.
 * Каждое действие меняет связь сервером, после успеха профиль перепроявляется.
 */
class PersonViewModel(
    private val username: String,
    private val social: SocialRepository,
    private val myId: suspend () -> String? = { null },
) : ViewModel() {

    private val mutableState = MutableStateFlow(PersonState())
    val state: StateFlow<PersonState> = mutableState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            when (val result = social.person(username)) {
                is ApiResult.Failure ->
                    mutableState.update {
                        // Only a server error with user_not_found marks the profile as missing;
                        // every other failure, network ones included, becomes a problem, and the
                        // previously loaded person stays in the state because only one field is
                        // copied.
                        if ((result.error as? ApiError.Server)?.code == ErrorCode.user_not_found) {
                            it.copy(notFound = true)
                        } else {
                            it.copy(problem = result.error.problem())
                        }
                    }

                is ApiResult.Success -> {
                    val person = result.value
                    // With the default myId, which returns null, isMe is true only if the person's
                    // id is also null.
                    val isMe = myId() == person.person.id
                    mutableState.update {
                        it.copy(
                            person = person,
                            notFound = false,
                            problem = null,
                            isMe = isMe,
                        )
                    }
                    // For any other relation the wishes field is left untouched here; after an
                    // action, change has already emptied it before this reload.
                    if (person.relation == Relation.Friends) loadWishes(person.person.id)
                }
            }
        }
    }

    /** Вишлист друга — отдельный вызов. Ошибка → пусто, не сбивает экран. */
    private suspend fun loadWishes(id: String) {
        // Any failure yields an empty list, so a broken wishlist call never sets problem.
        val list = (social.wishlistOf(id) as? ApiResult.Success)?.value ?: emptyList()
        mutableState.update { it.copy(wishes = list) }
    }

    fun add() = change {
        // The value of a successful request is dropped so the result fits change's
        // ApiResult<Unit>; a failure is passed through as is.
        when (val sent = social.sendRequest(username)) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Failure -> sent
        }
    }

    fun acceptOrDecline(accept: Boolean) = change {
        // Only the incoming request from this person is looked up, so accept and decline act on
        // the request they sent.
        onRequest(incoming = true) { request ->
            if (accept) social.accept(request) else social.decline(request)
        }
    }

    fun cancelRequest() = change {
        // Looks up the outgoing request this user sent to the person, with incoming = false.
        onRequest(incoming = false) { social.cancel(it) }
    }

    fun remove() = change { social.removeFriend(id()) }

    fun block() = change { social.block(id()) }

    fun unblock() = change { social.unblock(id()) }

    fun toastShown() {
        // Called after the screen has shown the toast, so the same message is not shown again.
        mutableState.update { it.copy(toast = null) }
    }

    /** id чужого профиля, уже загруженного (для кнопок действий). */
    private fun id(): String = state.value.person?.person?.id ?: ""

    /**
     * Действие над заявкой с этим человеком: сначала ищется id заявки, затем с ним
     * вызывается call. Заявки нет — успех без вызова, связь перепроявится.
     */
    private suspend fun onRequest(
        incoming: Boolean,
        call: suspend (String) -> ApiResult<Unit>,
    ): ApiResult<Unit> = when (val found = social.requestWith(id(), incoming)) {
        is ApiResult.Failure -> found
        is ApiResult.Success ->
            found.value?.let { call(it) } ?: ApiResult.Success(Unit)
    }

    /** Одно действие со связью: занятость, результат → тост, успех → перепроявить. */
    private fun change(call: suspend () -> ApiResult<Unit>) {
        // A second action while one is running is ignored, not queued.
        if (state.value.busy) return
        mutableState.update { it.copy(busy = true) }
        viewModelScope.launch {
            val result = call()
            mutableState.update {
                // toast becomes null on success, so a toast left from an earlier failure is
                // cleared too.
                it.copy(busy = false, toast = (result as? ApiResult.Failure)?.error?.toUiText())
            }
            if (result is ApiResult.Success) {
                // Вишлист перепроявится заново — стираем устаревшие строки сразу.
                mutableState.update { it.copy(wishes = emptyList()) }
                // load launches its own coroutine, so busy is already false before the refreshed
                // profile arrives.
                load()
            }
        }
    }
}
