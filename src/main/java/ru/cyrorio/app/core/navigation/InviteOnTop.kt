package ru.cyrorio.app.core.navigation

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.bot_link_dead_ok
import cyrorio.shared.generated.resources.bot_link_dead_text
import cyrorio.shared.generated.resources.bot_link_dead_title
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult

/**
 * Открывает инвайт поверх текущего стека, как только главный экран готов.
 *
 * @param nav контроллер вызвавшего графа
 */
@Composable
internal fun OpenInviteOnTop(
    graph: AppGraph,
    nav: NavController,
) {
    val invite by graph.deepLinks.pendingInvite.collectAsStateWithLifecycle()
    val ready by graph.deepLinks.homeReady.collectAsStateWithLifecycle()
    // Keyed on the token rather than the whole invite, so a new object with the same token does
    // not navigate again. The effect reruns when ready flips.
    LaunchedEffect(invite?.token, ready) {
        if (!ready) return@LaunchedEffect
        val current = invite ?: return@LaunchedEffect
        // launchSingleTop stops a second identical invite route from stacking when one is already
        // on top.
        nav.navigate(InviteRoute(current.token)) { launchSingleTop = true }
    }
    // Главный экран ушёл из композиции — сбрасываем флаг его показа.
    DisposableEffect(Unit) {
        // The Unit key never changes, so this runs only when the composable leaves composition.
        onDispose { graph.deepLinks.homeShown(false) }
    }
}

/**
 * Открывает мастер создания встречи по черновику из бота, как только главный экран готов.
 *
 * Ссылка виджета «Создать» так же открывает пустой мастер.
 *
 * Черновик сначала запрашивается у бэкенда; если тот отвечает [ApiError.Server],
 * мастер не открывается, а показывается диалог о мёртвой ссылке.
 *
 * @param nav контроллер вызвавшего графа
 */
@Composable
internal fun OpenDraftOnTop(
    graph: AppGraph,
    nav: NavController,
) {
    val code by graph.deepLinks.pendingDraft.collectAsStateWithLifecycle()
    val ready by graph.deepLinks.homeReady.collectAsStateWithLifecycle()
    var dead by remember { mutableStateOf(false) }

    LaunchedEffect(code, ready) {
        val token = code ?: return@LaunchedEffect
        if (!ready) return@LaunchedEffect
        val result = graph.eventForm.botDrafts.form(token)
        // Only a server error counts as a dead link. Any other failure still opens the wizard.
        val serverError = (result as? ApiResult.Failure)?.error is ApiError.Server
        // The draft is marked shown in both outcomes, but only after the request returns. If the
        // effect is cancelled meanwhile, the draft stays pending.
        graph.deepLinks.draftShown()
        // мёртвая ссылка: мастер не открываем, показываем диалог
        if (serverError) {
            dead = true
            return@LaunchedEffect
        }
        // уже открытый мастер заменяем новым
        nav.popBackStack<CreateEventRoute>(inclusive = true)
        nav.navigate(CreateEventRoute(draft = token))
    }

    // The widget's create link: the empty form, once, over whatever shows.
    val newEvent by graph.deepLinks.pendingNewEvent.collectAsStateWithLifecycle()
    LaunchedEffect(newEvent, ready) {
        if (!newEvent || !ready) return@LaunchedEffect
        graph.deepLinks.newEventShown()
        nav.navigate(CreateEventRoute()) { launchSingleTop = true }
    }

    if (dead) BotLinkDead(onDismiss = { dead = false })
}

@Composable
private fun BotLinkDead(onDismiss: () -> Unit) {
    val colors = CyrorioTheme.colors
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(Res.string.bot_link_dead_ok), color = colors.accentInk)
            }
        },
        title = { Text(stringResource(Res.string.bot_link_dead_title), color = colors.ink) },
        text = { Text(stringResource(Res.string.bot_link_dead_text), color = colors.inkMuted) },
        containerColor = colors.bgRaised,
    )
}
