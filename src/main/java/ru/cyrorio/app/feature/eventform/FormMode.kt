package ru.cyrorio.app.feature.eventform

import kotlinx.datetime.LocalDate
import ru.cyrorio.app.feature.place.PlacePick

// Режим формы. Create: создание с необязательными предзаполненными параметрами.
// Edit: правка существующего события; `open` — поле, которое сразу открыть.
sealed interface FormMode {
    /**
     * Every field is optional, so Create() with no arguments opens a blank form.
     */
    data class Create(
        val day: LocalDate? = null,
        val copyOf: String? = null,
        val inviteUser: String? = null,
        val title: String? = null,
        val place: PlacePick? = null,
        val draft: String? = null,
    ) : FormMode

    data class Edit(val id: String, val open: FormOpen? = null) : FormMode
}
