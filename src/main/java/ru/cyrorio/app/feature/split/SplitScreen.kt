/*
 * Draws the shared-expense split screen. The stateful overload collects the view model's state and
 * passes it, with the view model's action handler, to a stateless overload. That overload lays out
 * the header, the body, the bottom sheets, the expense menu and the toast. Choices that belong
 * only to the UI (the open sheet, the tapped expense, whether a copy just happened) live in
 * remembered local state. Data comes in as SplitState and user intent goes out as SplitAction
 * values. Sheets, menu and toast are drawn after the column in the same Box, so they sit on top of
 * the content.
 */
package ru.cyrorio.app.feature.split

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.split_copied
import cyrorio.shared.generated.resources.split_delete_expense
import cyrorio.shared.generated.resources.split_empty
import cyrorio.shared.generated.resources.split_people_title
import cyrorio.shared.generated.resources.split_title
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.IconButton
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.feature.friends.ProblemBlock

@Composable
fun SplitScreen(viewModel: SplitViewModel, onBack: () -> Unit) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen stops observing state while it is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    SplitScreen(state, viewModel::onAction, onBack)
}

@Composable
fun SplitScreen(state: SplitState, onAction: (SplitAction) -> Unit, onBack: () -> Unit) {
    // These three values use remember, not rememberSaveable, so an open sheet, the selected
    // expense and the copy flag all reset on a configuration change.
    var sheet by remember { mutableStateOf<SplitSheet?>(null) }
    var expense by remember { mutableStateOf<Expense?>(null) }
    var copied by remember { mutableStateOf(false) }
    val split = state.split

    Box(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
        Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars)) {
            ScreenHeader(
                title = stringResource(Res.string.split_title),
                onBack = onBack,
                trailing = {
                    IconButton(
                        icon = CyrorioIcons.friends,
                        label = stringResource(Res.string.split_people_title),
                        onClick = { sheet = SplitSheet.People },
                        tint = CyrorioTheme.colors.accentInk,
                    )
                },
            )
            // Branch order sets priority: a loaded split is always shown, even when a problem is
            // also set, so a problem replaces the body only when no split exists yet.
            when {
                split != null -> SplitContent(
                    state = state,
                    split = split,
                    onAction = onAction,
                    open = { sheet = it },
                    onExpense = { expense = it },
                    onCopied = { copied = true },
                )
                // Retry sends Load, the same action used for the first fetch, not Refresh.
                state.problem != null -> ProblemBlock(
                    problem = state.problem,
                    onRetry = { onAction(SplitAction.Load) },
                )
                else -> LoadingScreen()
            }
        }
        // Clearing the sheet to null is the only way a sheet closes, because the null branch of
        // SplitSheets draws nothing.
        SplitSheets(sheet, state, onAction, { sheet = null })
        // Dismissing the menu resets the selected expense to null, which leaves ExpenseMenu with
        // no actions and hides it.
        ExpenseMenu(expense, state.myId, onAction) { expense = null }

        // An error toast from state wins over the local copy confirmation. If both are set, the
        // error shows first; dismissing it sends ToastShown and leaves copied true, so the success
        // toast appears next.
        val toastMessage = when {
            state.toast != null -> ToastMessage(state.toast.resolve(), Notice.Error)
            copied -> ToastMessage(stringResource(Res.string.split_copied), Notice.Success)
            else -> null
        }
        // The dismiss handler clears whichever source produced the visible message, using the same
        // precedence as the when above.
        Toast(
            message = toastMessage,
            onDismiss = {
                if (state.toast != null) onAction(SplitAction.ToastShown) else copied = false
            },
        )
    }
}

/** The scrollable body: summary → my debts → payments in → expenses. */
@Composable
private fun SplitContent(
    state: SplitState,
    split: Split,
    onAction: (SplitAction) -> Unit,
    open: (SplitSheet) -> Unit,
    onExpense: (Expense) -> Unit,
    onCopied: () -> Unit,
) {
    // When myId is null, the debt cards and the incoming section are left out entirely, and the
    // later sections receive an empty string in place of an id.
    val me = state.myId
    PullToRefreshBox(
        isRefreshing = state.refreshing,
        onRefresh = { onAction(SplitAction.Refresh) },
        modifier = Modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = CyrorioTheme.spacing.s4,
                top = CyrorioTheme.spacing.s2,
                end = CyrorioTheme.spacing.s4,
                bottom = CyrorioTheme.spacing.s8,
            ),
        ) {
            // LazyColumn keys must be unique, and duplicates throw at runtime. Fixed string keys
            // for single items keep their scroll position and state stable when optional items
            // appear or disappear.
            item(key = "summary") { SummaryCard(split) }

            if (split.settled) {
                item(key = "settled") { SplitSettledLabel() }
            }

            if (me != null) {
                // Each debt gets its own item. Its key combines the recipient and the paymentId,
                // so two debts to the same person stay distinct as long as their paymentIds
                // differ.
                split.myDebts(me).forEach { debt ->
                    item(key = "debt-${debt.to}-${debt.paymentId}") {
                        Box(Modifier.padding(top = CyrorioTheme.spacing.s4)) {
                            DebtCard(split, debt, me, state.busy, onAction, onCopied)
                        }
                    }
                }

                item(key = "incoming") {
                    IncomingSection(
                        split = split,
                        me = me,
                        busy = state.busy,
                        onAction = onAction,
                        onRequisites = { open(SplitSheet.Requisites) },
                    )
                }
            }

            // The empty-expenses hint goes above the transfers, and ExpensesSection below is still
            // added, so its add button stays reachable with no expenses.
            if (split.expenses.isEmpty()) {
                item(key = "empty") { NoExpenses() }
            }

            if (split.transfers.isNotEmpty()) {
                item(key = "transfers") { TransfersSection(split, me.orEmpty()) }
            }

            item(key = "expenses") {
                ExpensesSection(
                    split = split,
                    me = me.orEmpty(),
                    onAdd = { open(SplitSheet.Add) },
                    onExpense = onExpense,
                    onPeople = { open(SplitSheet.People) },
                    onDelete = { onAction(SplitAction.DeleteExpense(it.id)) },
                )
            }

            // This is the last item, so the navigation-bar inset pads the list's end instead of
            // the whole column.
            item(key = "bottom") { SplitBottomSpacer() }
        }
    }
}

@Composable
fun SplitSheets(
    sheet: SplitSheet?,
    state: SplitState,
    onAction: (SplitAction) -> Unit,
    onDismiss: () -> Unit,
) {
    // One sheet at a time: the single nullable value picks which sheet composes, and every sheet
    // shares the same dismiss callback.
    when (sheet) {
        null -> Unit
        SplitSheet.People -> PeopleSheet(state, onAction, onDismiss)
        SplitSheet.Add -> AddExpenseSheet(state, onAction, onDismiss)
        SplitSheet.Requisites -> RequisitesSheet(state, onAction, onDismiss)
    }
}

/** Action sheet for the selected expense; only the member who paid it can delete it. */
@Composable
private fun ExpenseMenu(
    expense: Expense?,
    me: String?,
    onAction: (SplitAction) -> Unit,
    onDismiss: () -> Unit,
) {
    // Example: an expense with paidBy "a" and me "b" gives an empty list, so the sheet stays
    // hidden; with me "a" it offers one destructive delete action.
    val actions = if (expense != null && expense.paidBy == me) {
        listOf(
            SheetAction(stringResource(Res.string.split_delete_expense), CyrorioIcons.trash, destructive = true) {
                // The delete action is dispatched before the menu is dismissed, so the expense id
                // is read while the expense is still selected.
                onAction(SplitAction.DeleteExpense(expense.id))
                onDismiss()
            },
        )
    } else {
        emptyList()
    }
    // Visibility comes from the action list, not from whether an expense is selected, so tapping
    // an expense someone else paid opens nothing.
    ActionSheet(
        visible = actions.isNotEmpty(),
        title = expense?.title,
        actions = actions,
        onDismiss = onDismiss,
    )
}

@Composable
private fun NoExpenses() {
    // Horizontal padding s1 indents the hint slightly, and top padding s4 spaces it from the item
    // above.
    Text(
        text = stringResource(Res.string.split_empty),
        style = CyrorioTheme.typography.subhead,
        color = CyrorioTheme.colors.inkMuted,
        modifier = Modifier
            .padding(top = CyrorioTheme.spacing.s4)
            .padding(horizontal = CyrorioTheme.spacing.s1),
    )
}

/** The settled banner; top spacing separates the card from the item above it. */
@Composable
private fun SplitSettledLabel() {
    Box(Modifier.padding(top = CyrorioTheme.spacing.s4)) {
        SettledCard()
    }
}

/** Empty box that reserves space for the navigation bar at the end of the list. */
@Composable
private fun SplitBottomSpacer() {
    // Only the navigation-bar inset gives this box any height.
    Box(Modifier.windowInsetsPadding(WindowInsets.navigationBars))
}
