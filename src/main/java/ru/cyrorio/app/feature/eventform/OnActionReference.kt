package ru.cyrorio.app.feature.eventform

/**
 * Ссылка на [EventFormViewModel.onAction] как на обработчик действий формы.
 */
fun onActionReference(viewModel: EventFormViewModel): (EventFormAction) -> Unit = viewModel::onAction
