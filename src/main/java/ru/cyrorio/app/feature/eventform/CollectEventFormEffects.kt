package ru.cyrorio.app.feature.eventform

import ru.cyrorio.app.core.designsystem.SheetScope

/**
 * Собирает эффекты view model и передаёт их в [EventFormEffectCollector].
 */
suspend fun collectEventFormEffects(
    viewModel: EventFormViewModel,
    sheet: SheetScope,
    onCreated: (id: String, chat: String?) -> Unit,
    onSaved: (id: String) -> Unit,
) = viewModel.effects.collect(EventFormEffectCollector(sheet, onCreated, onSaved))
