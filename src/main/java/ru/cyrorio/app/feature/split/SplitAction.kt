/*
 * Lists the split feature's actions as one sealed set, so a `when` over them can be exhaustive;
 * objects signal loading, refreshing or a shown message, and classes carry the action's data.
 */
package ru.cyrorio.app.feature.split

sealed interface SplitAction {
    data object Load : SplitAction

    data object LoadItems : SplitAction

    /** Сообщение о добавлении расхода показано. */
    data object AddedShown : SplitAction

    data class AddExpense(val draft: ExpenseDraft) : SplitAction
    data class DeleteExpense(val id: String) : SplitAction
    data class SetExcluded(val userId: String, val excluded: Boolean) : SplitAction

    /** Сообщение о реквизитах показано. */
    data object RequisitesShown : SplitAction

    data class SaveRequisites(
        val requisites: Requisites,
    ) : SplitAction

    /**
     * MarkSent carries the whole Transfer, while MarkReceived and DeletePayment carry only a
     * payment id.
     */
    data class MarkSent(val transfer: Transfer) : SplitAction
    data class MarkReceived(val paymentId: String) : SplitAction
    data class DeletePayment(val paymentId: String) : SplitAction

    /** Тост показан. */
    data object ToastShown : SplitAction

    /** Загрузить данные заново. */
    data object Refresh : SplitAction
}
