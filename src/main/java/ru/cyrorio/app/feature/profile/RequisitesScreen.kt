/*
 * Renders the requisites editing screen from the view model's state, choosing between the form, a
 * retry block and a loading indicator. State is collected with lifecycle awareness, and a true
 * saved flag sends the user back through onBack. A pending toast text is shown as an error notice,
 * and its dismissal is reported through toastShown.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.me_requisites
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.feature.friends.ProblemBlock
import ru.cyrorio.app.feature.split.RequisitesForm

/** Экран редактирования своих реквизитов. */
@Composable
fun RequisitesScreen(viewModel: RequisitesViewModel, onBack: () -> Unit) {
    // Collection pauses while the lifecycle is below STARTED, so state updates arriving in the
    // background are picked up on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // После успешного сохранения — назад к профилю.
    LaunchedEffect(state.saved) { if (state.saved) onBack() }

    Box(
        modifier = Modifier.fillMaxSize().background(CyrorioTheme.colors.bg),
        contentAlignment = Alignment.TopStart,
    ) {
        // imePadding keeps the form above the on-screen keyboard.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxSize().imePadding(),
        ) {
            ScreenHeader(title = stringResource(Res.string.me_requisites), onBack = onBack)
            // A local copy lets the when branch smart-cast problem to non-null, which the
            // delegated state property cannot do.
            val problem = state.problem
            // Branch order matters: once loaded is true the form wins even if problem is also set.
            when {
                state.loaded -> {
                    Spacer(Modifier.height(CyrorioTheme.spacing.s4))
                    RequisitesForm(
                        initial = state.current,
                        saving = state.saving,
                        onSave = viewModel::save,
                    )
                }
                problem != null -> ProblemBlock(problem = problem, onRetry = viewModel::load)
                else -> LoadingScreen()
            }
        }
        // Declared after the Column inside the Box, so it is drawn on top of the content; a null
        // toast yields a null message.
        Toast(
            message = state.toast?.let { ToastMessage(it.resolve(), Notice.Error) },
            onDismiss = viewModel::toastShown,
        )
    }
}
