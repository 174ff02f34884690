package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState

/** Текущее состояние жизненного цикла владельца; перекомпоновывается при его смене. */
@Composable
fun rememberLifecycleState(): Lifecycle.State =
    LocalLifecycleOwner.current.lifecycle.currentStateAsState().value
