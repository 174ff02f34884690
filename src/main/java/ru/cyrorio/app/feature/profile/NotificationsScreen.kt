/*
 * Renders the notification settings screen from the view model's state: a loading indicator or a
 * problem block with retry until settings arrive, then a scrollable list of switches built from
 * SWITCHES. Each switch change goes to viewModel.set with its key and new value. A save-failure
 * flag in the state shows an error toast whose action calls retry and whose dismissal calls
 * saveFailedShown. When notifications are off at the system level, a warning banner above the
 * switches opens the app's system settings instead of requesting permission.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.maplibre.compose.location.rememberSystemSettingsLauncher
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.notif_changes
import cyrorio.shared.generated.resources.notif_changes_text
import cyrorio.shared.generated.resources.notif_friends
import cyrorio.shared.generated.resources.notif_friends_text
import cyrorio.shared.generated.resources.notif_messages
import cyrorio.shared.generated.resources.notif_messages_text
import cyrorio.shared.generated.resources.notif_note
import cyrorio.shared.generated.resources.notif_participants
import cyrorio.shared.generated.resources.notif_participants_text
import cyrorio.shared.generated.resources.notif_preview
import cyrorio.shared.generated.resources.notif_preview_text
import cyrorio.shared.generated.resources.notif_reminders
import cyrorio.shared.generated.resources.notif_reminders_text
import cyrorio.shared.generated.resources.notif_save_failed
import cyrorio.shared.generated.resources.notif_system_open
import cyrorio.shared.generated.resources.notif_system_text
import cyrorio.shared.generated.resources.notif_system_title
import cyrorio.shared.generated.resources.retry
import cyrorio.shared.generated.resources.settings_notifications
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.SwitchRow
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.rememberNotificationsEnabled
import ru.cyrorio.app.feature.friends.ProblemBlock

/**
 * Настройки push по шести переключателям. Системное разрешение не запрашивается — только плашка
 * со ссылкой в настройки приложения, когда уведомления выключены системно.
 */
@Composable
fun NotificationsScreen(viewModel: NotificationsViewModel, onBack: () -> Unit) {
    // Collection runs only while the lifecycle is at least STARTED, and each new state recomposes
    // the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Decides only whether the warning banner is shown; it does not disable or hide the switches.
    val systemOn = rememberNotificationsEnabled()
    // Used only by the banner action, to open this app's page in system settings.
    val settings = rememberSystemSettingsLauncher()

    Box(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
        Column(Modifier.fillMaxSize()) {
            ScreenHeader(stringResource(Res.string.settings_notifications), onBack)
            // Copied into a local so the null check smart-casts it to non-null for
            // NotificationSwitches in the else branch.
            val loaded = state.settings
            if (loaded == null) {
                val problem = state.problem
                // While settings are null, a non-null problem wins over the spinner, e.g. settings
                // null and problem set gives ProblemBlock, both null gives LoadingScreen. Once
                // settings exist, any problem is not shown here.
                if (problem != null) ProblemBlock(problem, onRetry = viewModel::load) else LoadingScreen()
            } else {
                Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                        .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                    verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
                ) {
                    // The banner appears only after settings load, and the switches below stay
                    // editable either way.
                    if (!systemOn) {
                        Banner(
                            stringResource(Res.string.notif_system_text),
                            title = stringResource(Res.string.notif_system_title),
                            notice = Notice.Warning,
                            actionLabel = stringResource(Res.string.notif_system_open),
                            onAction = { settings.openApplicationSettings() },
                        )
                    }
                    // Passing viewModel::set means each toggle calls set(switch, checked)
                    // directly, so the shown value changes only when the view model updates
                    // settings.
                    NotificationSwitches(loaded, viewModel::set)
                    Text(
                        stringResource(Res.string.notif_note),
                        style = CyrorioTheme.typography.footnote,
                        color = CyrorioTheme.colors.inkMuted,
                    )
                }
            }
        }
        // Placed in the Box outside the Column so it overlays whichever branch is showing.
        // saveFailed true builds the error message with a retry label, and false yields null
        // instead of a message.
        Toast(state.saveFailed.takeIf { it }
            ?.let { ToastMessage(stringResource(Res.string.notif_save_failed), Notice.Error, stringResource(Res.string.retry)) },
            onDismiss = viewModel::saveFailedShown, onAction = viewModel::retry)
    }
}

/**
 * Builds one row per SWITCHES entry in list order, reading each checked value with prefs.get and
 * binding the entry's key into that row's callback so a toggle reports which switch changed.
 */
@Composable
private fun NotificationSwitches(prefs: NotificationPrefs, onSet: (NotificationSwitch, Boolean) -> Unit) {
    GroupCard {
        SWITCHES.forEach { (switch, title, text) ->
            SwitchLine(title, text, prefs.get(switch)) { onSet(switch, it) }
        }
    }
}

/**
 * Resolves the title and explanation resources to strings and passes them with the checked state
 * and callback to SwitchRow.
 */
@Composable
private fun SwitchLine(title: StringResource, text: StringResource, checked: Boolean, onChange: (Boolean) -> Unit) {
    SwitchRow(stringResource(title), stringResource(text), checked, onChange)
}

// Переключатели в порядке показа: ключ, заголовок, пояснение.
private val SWITCHES = listOf(
    Triple(NotificationSwitch.Messages, Res.string.notif_messages, Res.string.notif_messages_text),
    Triple(NotificationSwitch.Participants, Res.string.notif_participants, Res.string.notif_participants_text),
    Triple(NotificationSwitch.Changes, Res.string.notif_changes, Res.string.notif_changes_text),
    Triple(NotificationSwitch.Reminders, Res.string.notif_reminders, Res.string.notif_reminders_text),
    Triple(NotificationSwitch.Friends, Res.string.notif_friends, Res.string.notif_friends_text),
    Triple(NotificationSwitch.Preview, Res.string.notif_preview, Res.string.notif_preview_text),
)
