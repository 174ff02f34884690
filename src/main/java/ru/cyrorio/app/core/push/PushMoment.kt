package ru.cyrorio.app.core.push

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** Counts the moments after which the app may ask for push permission;
 * [now] ticks it (see [pushMomentOnSuccess]). */
object PushMoment {
    private val _asks = MutableStateFlow(0)
    val asks: StateFlow<Int> = _asks
    /**
     * update applies the increment atomically, so concurrent ticks are not lost.
     */
    fun now() { _asks.update { it + 1 } }
}
