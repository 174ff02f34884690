package ru.cyrorio.app.feature.friends

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.invite_app_message

import ru.cyrorio.app.core.designsystem.rememberShare

/** URL публичного профиля (`/u/{username}`). */
fun profileLink(username: String): String = "https://social-app.example/u/$username"

/** «Поделиться профилем»: шарит ссылку на профиль по нику. */
@Composable
fun rememberShareProfile(): (String) -> Unit {
    val share = rememberShare()
    // Keyed on share, so callers get the same lambda across recompositions until share changes.
    return remember(share) { { username: String -> share(profileLink(username)) } }
}

/**
 * «Пригласить в приложение» — сообщение со ссылкой на свой профиль;
 * без ника ничего не шарит.
 */
@Composable
fun rememberInviteToApp(username: String?): () -> Unit {
    val share = rememberShare()
    val link = username?.let { profileLink(it) }
    // Called inside an inline let, so the composable call stays in composition. The result is null
    // when there is no username.
    val message = link?.let { stringResource(Res.string.invite_app_message, it) }
    // With a null username the message is null and the returned action does nothing.
    return remember(message, share) { { message?.let(share) } }
}
