package ru.cyrorio.app.feature.eventform

import androidx.compose.runtime.State
import ru.cyrorio.app.core.designsystem.SheetScope

/**
 * Блокирует sheet, пока в форме есть несохранённые правки или идёт сохранение.
 */
fun lockSheetWhileBusy(
    sheet: SheetScope,
    state: State<EventFormState>,
) = sheet.lock(state.value.dirty || state.value.saving)
