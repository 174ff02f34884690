@file:JvmName("UiTextKt")

package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.error_network
import cyrorio.shared.generated.resources.error_unexpected

import ru.cyrorio.app.core.network.ApiError

/** Resolves this [UiText] to the current composition locale. */
@Composable
fun UiText.resolve(): String =
    when (this) {
        is UiText.Plain -> value
        is UiText.Resource ->
            if (args.isEmpty()) stringResource(id) else stringResource(id, *args.toTypedArray())

        is UiText.Plural -> pluralStringResource(id, count, count)
    }

/**
 * Maps an [ApiError] to user-facing text. Network and unexpected failures map
 * to a localized message; [SessionExpired][ApiError.SessionExpired] maps to `null`.
 */
fun ApiError.toUiText(): UiText? =
    when (this) {
        is ApiError.Server -> UiText.Plain(message)
        // Unlike Server, which shows its message untranslated, network and unexpected failures
        // each show one fixed localized string.
        ApiError.Network -> UiText.Resource(Res.string.error_network)
        is ApiError.Unexpected -> UiText.Resource(Res.string.error_unexpected)
        // Yields no text, so callers must handle null rather than show a message for an expired
        // session.
        ApiError.SessionExpired -> null
    }
