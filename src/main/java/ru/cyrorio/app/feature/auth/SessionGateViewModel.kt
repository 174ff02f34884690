package ru.cyrorio.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult

/**
 * Решает судьбу сессии: загружаем сохранённый аккаунт и подтверждаем его у сервера.
 * Кэш пускает в приложение оффлайн, но не отменяет серверной проверки: удалённый,
 * забаненный или устаревший аккаунт обязан вернуть сюда с уважительной причиной,
 * а не упрямо держаться в кэше.
 */
class SessionGateViewModel(
    private val repository: AuthRepository,
    private val onConsentConfirmed: () -> Unit = {},
) : ViewModel() {

    private val mutableState = MutableStateFlow<GateState>(GateState.Loading)
    val state: StateFlow<GateState> = mutableState.asStateFlow()

    init {
        load()
    }

    fun retry() = load()

    /** Согласие принято — пускаем в приложение. */
    fun consentAccepted(account: Account) {
        onConsentConfirmed()
        mutableState.value = GateState.Ready(account)
    }

    /**
     * Юзернейм задан — в приложение пускаем сразу, а согласие проверяем в фоне.
     */
    fun usernameSaved(account: Account) {
        mutableState.value = GateState.Ready(account)

        // Ready is already set. The check may then replace it with NeedsConsent.
        viewModelScope.launch {
            mutableState.value = consentGate(account)
        }
    }

    fun logout() {
        viewModelScope.launch { repository.logout() }
    }

    private fun load() {
        // A retry first drops any Ready or Failed state back to Loading.
        mutableState.value = GateState.Loading

        viewModelScope.launch {
            // A cached account without a username is ignored, so offline entry never skips the
            // username step.
            val saved = repository.savedAccount()?.takeIf { it.username != null }

            // Кэш — первым: оффлайн-вход не должен ждать сети.
            if (saved != null) mutableState.value = GateState.Ready(saved)

            // This runs even after a cached Ready. The server answer replaces that state, so the
            // screen can move from Ready to NeedsUsername, Banned or a failure.
            mutableState.value = when (val result = repository.account()) {
                is ApiResult.Success -> {
                    if (result.value.username == null) GateState.NeedsUsername
                    else consentGate(result.value)
                }

                is ApiResult.Failure -> when {
                    // Сессия закончена — кэш не спасает.
                    endsSession(result.error) -> failedState(result.error)

                    // Подтвердить не удалось, но кэшу оффлайн верим.
                    saved != null -> GateState.Ready(saved)

                    else -> failedState(result.error)
                }
            }
        }
    }

    /**
     * Выбирает состояние ошибки старта по её причине.
     */
    private fun failedState(error: ApiError): GateState = when {
        // Забанен — экран с причиной и сроком бана.
        error is ApiError.Server && error.code == ErrorCode.account_banned ->
            GateState.Banned(until = error.bannedUntil)

        // Сервер не знает пользователя — завершаем сессию.
        error is ApiError.Server &&
            error.code == ErrorCode.user_not_found -> {
            // The state stays Loading. Nothing here sets another state after the logout.
            viewModelScope.launch { repository.logout() }
            GateState.Loading
        }

        else -> error.toUiText()?.let { GateState.Failed(it) } ?: GateState.Loading
    }

    /**
     * Проверяет, не устарело ли согласие. Ошибку проверки молчим: из-за сетевого
     * сбоя вход не задерживаем.
     */
    private suspend fun consentGate(account: Account): GateState = when (val result = repository.consent.outdated()) {
        is ApiResult.Success -> if (result.value) {
            GateState.NeedsConsent(account)
        } else {
            // Согласие актуально.
            onConsentConfirmed()

            // This is the same callback as in consentAccepted. It fires whenever consent is known
            // to be current.
            GateState.Ready(account)
        }

        is ApiResult.Failure -> GateState.Ready(account)
    }

    /**
     * Причины, по которым сохранённому аккаунту больше доверять нельзя: истёкшая
     * сессия, бан или пользователь, которого сервер не знает.
     */
    private fun endsSession(error: ApiError) = when {
        error == ApiError.SessionExpired -> true

        else -> {
            val code = (error as? ApiError.Server)?.code

            // Both codes then reach failedState, which maps them to Banned or to a logout.
            code == ErrorCode.account_banned || code == ErrorCode.user_not_found
        }
    }
}
