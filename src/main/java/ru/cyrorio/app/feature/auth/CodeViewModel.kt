/*
 * Drives the code entry screen: user actions arrive through onAction, edits update one state flow,
 * and a complete six-character code starts an asynchronous check in the repository. Failures of
 * that check are mapped to screen statuses, or to a one-off event sent through the channel. A
 * single timer job holds the resend countdown. It is started on construction, after a successful
 * resend, and when a failed resend carries a retry delay. A second job erases a rejected code
 * after a delay, unless the user has changed it by then.
 */
package ru.cyrorio.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * ViewModel экрана ввода кода. Запускает таймер до повторной отправки кода.
 */
@Suppress("TooManyFunctions")
internal class CodeViewModel(
    private val repository: AuthRepository,
    phoneDigits: String,
    private val resendSeconds: Int = RESEND_SECONDS,
    private val clearDelay: Duration = WRONG_CODE_CLEAR_DELAY,
) : ViewModel() {

    /** Первое значение, с которого стартует таймер. */
    private val firstResendIn: Int = repository
        .secondsUntilResend(phoneE164(phoneDigits))
        ?: resendSeconds

    /**
     * The initial resendIn falls back to resendSeconds only when the repository returns null for
     * this phone. A value of 0 from the repository is kept, so resend is available at once.
     */
    private val mutableState: MutableStateFlow<CodeState> = MutableStateFlow(
        CodeState(phoneDigits = phoneDigits, resendIn = firstResendIn),
    )
    val state: StateFlow<CodeState> = mutableState.asStateFlow()
    /**
     * A buffered channel lets send return without waiting for a collector until the buffer fills,
     * and receiveAsFlow hands each event to a single collector.
     */
    private val eventChannel: Channel<CodeEvent> = Channel(Channel.BUFFERED)
    val events: Flow<CodeEvent> = eventChannel.receiveAsFlow()

    /** Текущий отсчёт до повторной отправки. */
    private var timer: Job? = null

    /**
     * Отложенный сброс неверного кода.
     * Отменяется новым сбросом.
     */
    private var clearWrong: Job? = null

    /** Запускает таймер с [firstResendIn]. */
    init {
        // This block must stay below mutableState and timer. Kotlin runs initializers in
        // declaration order, and startTimer reads timer and updates mutableState.
        startTimer(firstResendIn)
    }

    /** Обрабатывает событие от пользователя. */
    fun onAction(action: CodeAction): Unit = when (action) {
        is CodeAction.CodeChanged -> onCodeChanged(action.code)
        CodeAction.Resend -> resend()
    }

    private fun onCodeChanged(code: String) {
        val current = mutableState.value
        // Пока идёт проверка или код уже устарел — ввод игнорируется.
        if (current.verifying || current.status == CodeStatus.Expired) return
        // Every edit sets status back to Typing. This hides an Invalid status as soon as the user
        // types, and it also makes a pending clearWrongCode leave the code alone.
        mutableState.update { it.copy(code = code, status = CodeStatus.Typing, errorText = null) }
        // Проверяем только полный код.
        if (code.length == 6) verify(code)
    }

    /** Проверяет [code] в репозитории и при ошибке обновляет состояние. */
    private fun verify(code: String) {
        // verifying is set before the request starts, so edits made while it runs are dropped by
        // onCodeChanged.
        mutableState.update { it.copy(verifying = true) }
        viewModelScope.launch {
            val phone = state.value.run { phoneE164(phoneDigits) }
            when (val result = repository.verify(phone, code)) {
                is ApiResult.Success -> Unit
                is ApiResult.Failure -> onVerifyFailed(result.error)
            }
        }
    }

    /** Отражает ошибку проверки в состоянии экрана. */
    private suspend fun onVerifyFailed(error: ApiError) {
        val server = error as? ApiError.Server
        when (server?.code) {
            // With attemptsLeft 2, the status becomes Invalid(2), the code stays, and it is erased
            // later. With attemptsLeft 0, the status becomes Expired and the code is emptied now.
            // Either way errorCount grows by one.
            ErrorCode.code_invalid -> {
                // Если попыток не осталось, код считается устаревшим.
                val status = CodeStatus.Invalid(server.attemptsLeft)
                    .takeIf { it.attemptsLeft != 0 }
                    ?: CodeStatus.Expired
                mutableState.update {
                    it.copy(
                        code = if (status == CodeStatus.Expired) "" else it.code,
                        verifying = false,
                        status = status,
                        errorCount = it.errorCount + 1,
                    )
                }
                if (status is CodeStatus.Invalid) clearWrongCode()
            }
            // These errors expire the code without counting toward errorCount.
            ErrorCode.code_expired,
            ErrorCode.too_many_attempts -> mutableState.update {
                it.copy(code = "", verifying = false, status = CodeStatus.Expired)
            }
            // Reaching this branch means server is non-null, which allows the bannedUntil access.
            // The ban goes out as an event rather than as state.
            ErrorCode.account_banned -> {
                mutableState.update { it.copy(verifying = false) }
                eventChannel.send(CodeEvent.Banned(server.bannedUntil))
            }
            else -> mutableState.update { it.copy(verifying = false, errorText = error.toUiText()) }
        }
    }

    /** Сбрасывает неверный код через [clearDelay], если он за это время не изменился. */
    private fun clearWrongCode() {
        // The code is captured at scheduling time and compared after the delay.
        val code = state.value.code
        // Only the latest scheduled clear may run.
        clearWrong?.cancel()
        clearWrong = viewModelScope.launch {
            delay(clearDelay)
            mutableState.update {
                if (it.status is CodeStatus.Invalid && it.code == code) it.copy(code = "") else it
            }
        }
    }

    /** Запрашивает повторную отправку кода. */
    private fun resend() {
        val current = state.value
        // Повторная отправка доступна только после окончания отсчёта.
        if (current.resendIn > 0 || current.resending) return
        // The resending flag blocks repeated taps while a request is in flight.
        mutableState.update { it.copy(resending = true, errorText = null) }
        viewModelScope.launch {
            when (val result = repository.sendCode(phoneE164(current.phoneDigits))) {
                is ApiResult.Success -> {
                    mutableState.update {
                        it.copy(
                            code = "",
                            status = CodeStatus.Typing,
                            resending = false,
                        )
                    }
                    // A successful resend restarts the full countdown from resendSeconds.
                    startTimer(resendSeconds)
                }
                is ApiResult.Failure -> {
                    // If the server reports retryAfterSeconds, for example 30, the countdown
                    // restarts from 30. Otherwise resendIn keeps its value.
                    mutableState.update { it.copy(resending = false, errorText = result.error.toUiText()) }
                    (result.error as? ApiError.Server)?.retryAfterSeconds?.let { startTimer(it) }
                }
            }
        }
    }

    /**
     * Перезапускает отсчёт до повторной отправки с [seconds].
     */
    private fun startTimer(seconds: Int) {
        // Cancelling first stops two countdowns from both writing resendIn.
        timer?.cancel()
        timer = viewModelScope.countdown(seconds) { left -> mutableState.update { it.copy(resendIn = left) } }
    }
}

/**
 * This is the default for clearDelay.
 */
private val WRONG_CODE_CLEAR_DELAY: Duration = 900.milliseconds
