/*
 * Builds the account-deletion screen, which switches between two pages on the view model's state.
 * Before a request it shows a scrollable explanation with a failure banner and a danger button
 * that opens a confirm dialog. After the request it shows the closing date of the grace window.
 * The dialog's confirm action is the only path to the view model's request call. The state's
 * requested flag then flips the same composable to the confirmation page. The grace date is read
 * once and shared by the dialog and the confirmation page, so both show the same day.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.delete_confirm_text
import cyrorio.shared.generated.resources.delete_confirm_title
import cyrorio.shared.generated.resources.delete_days
import cyrorio.shared.generated.resources.delete_error
import cyrorio.shared.generated.resources.delete_error_text
import cyrorio.shared.generated.resources.delete_intro
import cyrorio.shared.generated.resources.delete_keep
import cyrorio.shared.generated.resources.delete_meetings
import cyrorio.shared.generated.resources.delete_requested_text
import cyrorio.shared.generated.resources.delete_understood
import cyrorio.shared.generated.resources.delete_until
import cyrorio.shared.generated.resources.delete_what
import cyrorio.shared.generated.resources.months_genitive
import cyrorio.shared.generated.resources.people_cancel
import cyrorio.shared.generated.resources.people_offline_text
import cyrorio.shared.generated.resources.settings_delete
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.ScreenHeader

/**
 * The same count feeds both the computed deletion date and the big number on the confirmation
 * page, so changing it updates both together.
 */
private const val GRACE_DAYS = 30

/** Start indent of the rules between point rows. */
internal val POINT_INSET = 64.dp

/**
 * The account-removal flow: an explanation of what is deleted and what stays,
 * with a [GRACE_DAYS]-day window and a destructive confirm; then, once
 * requested, the confirmation page with the grace date.
 */
@Composable
fun DeleteAccountScreen(
    viewModel: DeleteAccountViewModel,
    onBack: () -> Unit,
    onSignedOut: () -> Unit,
) {
    // State fields read here are requested, failed, offline and sending; collection pauses when
    // the lifecycle drops below started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Local to this composable, not the view model: set by the delete button and cleared only by
    // the dialog's dismiss callback.
    var confirming by remember { mutableStateOf(false) }
    // Computed once per run of the screen: the page and dialog show the same
    // date, and one system-clock read cannot fall on two different days.
    val until = remember { deletionDate() }

    // The page is picked on every recomposition from state.requested, so it switches as soon as
    // the view model reports the request.
    Column(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
        if (state.requested) {
            // Once requested, the header's back action also goes to onSignedOut, so there is no
            // route back to the details page.
            ScreenHeader(title = stringResource(Res.string.settings_delete), onBack = onSignedOut)
            DeleteRequested(until = until, onDone = onSignedOut)
        } else {
            ScreenHeader(title = stringResource(Res.string.settings_delete), onBack = onBack)
            DeleteDetails(state = state, onKeep = onBack, onDelete = { confirming = true })
        }
    }

    // Sits outside the Column, so it overlays whichever page is showing, and it is visible only
    // while confirming is true. Confirming forwards straight to viewModel.request.
    ConfirmDialog(
        open = confirming,
        title = stringResource(Res.string.delete_confirm_title),
        text = stringResource(Res.string.delete_confirm_text, until.text()),
        confirmText = stringResource(Res.string.settings_delete),
        cancelText = stringResource(Res.string.people_cancel),
        onConfirm = viewModel::request,
        onDismiss = { confirming = false },
        destructive = true,
    )
}

/** The day the window closes: [GRACE_DAYS] days from now, in the local time zone. */
private fun deletionDate(): LocalDate =
    Clock.System.now().plus(GRACE_DAYS.toDuration(DurationUnit.DAYS)).toLocalDateTime(TimeZone.currentSystemDefault()).date

/**
 * Composable because the month names come from a string array resource. It renders the day number
 * and the genitive month name, with no year.
 */
@Composable
private fun LocalDate.text(): String {
    val names = stringArrayResource(Res.array.months_genitive)
    // Month ordinals start at zero, so 5 March takes names[2]. If the array has too few entries,
    // the name is empty and the text reads "5 ".
    return "$day ${names.getOrElse(month.ordinal) { "" }}"
}

/** The confirmation page, shown after the request. */
@Composable
private fun DeleteRequested(
    until: LocalDate,
    onDone: () -> Unit,
) {
    // The confirmation page has no scroll, unlike the details page: a cover block, an explanation,
    // then one full-width button.
    Column(
        modifier = Modifier.fillMaxSize().padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(CyrorioTheme.shapes.xl)
                    .background(CoverPalette.navy)
                    .padding(vertical = CyrorioTheme.spacing.s6),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Shows the constant grace length, not the days left until the date, so it reads the
            // same whatever the current time.
            Text(
                GRACE_DAYS.toString(),
                style = CyrorioTheme.typography.cover.copy(fontSize = 56.sp),
                color = CoverPalette.lime,
            )
            Text(
                stringResource(Res.string.delete_days),
                style = CyrorioTheme.typography.headline,
                color = Color.White,
            )
            // The until date is the one remembered in DeleteAccountScreen, the same value the
            // confirm dialog showed.
            Text(
                stringResource(Res.string.delete_until, until.text()),
                style = CyrorioTheme.typography.subhead,
                color = Color.White.copy(alpha = 0.7f),
            )
        }
        Text(
            stringResource(Res.string.delete_requested_text),
            style = CyrorioTheme.typography.callout,
            color = CyrorioTheme.colors.inkMuted,
        )
        CyrorioButton(
            text = stringResource(Res.string.delete_understood),
            onClick = onDone,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** The explanation and the decision. */
@Composable
private fun DeleteDetails(
    state: DeleteAccountState,
    onKeep: () -> Unit,
    onDelete: () -> Unit,
) {
    // Captured once so the many colour lookups below read one theme object.
    val colors = CyrorioTheme.colors

    // Scrollable because the two lists plus the banner can exceed the screen height. The buttons
    // are inside the scroll, so they move with the content.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    horizontal = CyrorioTheme.spacing.s4,
                    vertical = CyrorioTheme.spacing.s2,
                ),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // A failed request keeps the user on this page. An offline state picks the offline text,
        // and any other failure picks the generic error text under the same title.
        if (state.failed) {
            Banner(
                text =
                    stringResource(
                        if (state.offline) Res.string.people_offline_text else Res.string.delete_error_text,
                    ),
                title = stringResource(Res.string.delete_error),
            )
        }

        // Drawn on the error notice background to mark the intro as a warning before the lists.
        Text(
            stringResource(Res.string.delete_intro),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(colors.notice.error.bg, CyrorioTheme.shapes.lg)
                    .padding(CyrorioTheme.spacing.s4),
            style = CyrorioTheme.typography.callout,
            color = colors.ink,
        )

        Text(
            stringResource(Res.string.delete_what),
            style = CyrorioTheme.typography.footnote,
            color = colors.inkMuted,
        )
        // The card's content is a prebuilt composable shared across recompositions, placed under
        // the "what is deleted" caption.
        GroupCard(content = ComposableSingletons_DeleteAccountScreenKt.deleteProfileGroup)

        Text(
            stringResource(Res.string.delete_meetings),
            style = CyrorioTheme.typography.footnote,
            color = colors.inkMuted,
        )
        // No danger flag, so these points get neutral colours (only the cancelled-plans title is
        // accented), setting what stays apart from the list above.
        GroupCard(content = ComposableSingletons_DeleteAccountScreenKt.deleteCancelledGroup)

        // Opens the confirm dialog rather than requesting directly. The loading flag follows
        // state.sending while the request is in flight.
        CyrorioButton(
            text = stringResource(Res.string.settings_delete),
            onClick = onDelete,
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Danger,
            loading = state.sending,
        )
        CyrorioButton(
            text = stringResource(Res.string.delete_keep),
            onClick = onKeep,
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Plain,
        )
    }
}

/** One bullet of the "what goes, what stays" lists. */
@Composable
internal fun DeletePoint(
    icon: CyrorioIcon,
    title: StringResource,
    body: StringResource,
    danger: Boolean = false,
    accentTitle: Boolean = false,
) {
    val colors = CyrorioTheme.colors
    // The row centres the icon chip against the text column vertically, so a multi-line body keeps
    // the chip mid-height.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Danger tints both the chip background and the icon. For example, danger=false with
        // accentTitle=true gives a neutral chip but a dangerInk title.
        Box(
            modifier =
                Modifier
                    .size(CyrorioTheme.sizes.chip)
                    .clip(CyrorioTheme.shapes.sm)
                    .background(if (danger) colors.notice.error.bg else colors.bgFill),
            contentAlignment = Alignment.Center,
        ) {
            // No content description, since the title text beside it carries the meaning for
            // screen readers.
            Icon(
                icon,
                contentDescription = null,
                tint = if (danger) colors.dangerInk else colors.ink,
                modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            )
        }
        // Weight 1 gives the text all width left after the chip and spacing, so long titles and
        // bodies wrap instead of pushing the chip out.
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(title), style = CyrorioTheme.typography.headline, color = if (accentTitle) colors.dangerInk else colors.ink)
            Text(stringResource(body), style = CyrorioTheme.typography.subhead, color = colors.inkMuted)
        }
    }
}
