package ru.cyrorio.app.feature.eventform

import kotlinx.coroutines.flow.FlowCollector
import ru.cyrorio.app.core.designsystem.SheetScope

/**
 * Обрабатывает эффекты формы: закрывает sheet и после закрытия
 * передаёт результат в `onCreated` или `onSaved`.
 */
class EventFormEffectCollector(
    private val sheet: SheetScope,
    private val onCreated: (id: String, chat: String?) -> Unit,
    private val onSaved: (id: String) -> Unit,
) : FlowCollector<EventFormEffect> {
    /**
     * Each callback is passed into sheet.close rather than called directly, so onCreated or
     * onSaved runs only after the sheet has closed.
     */
    override suspend fun emit(value: EventFormEffect) {
        when (value) {
            is EventFormEffect.Created ->
                sheet.close { onCreated(value.id, value.chat) }
            is EventFormEffect.Saved ->
                sheet.close { onSaved(value.id) }
        }
    }
}
