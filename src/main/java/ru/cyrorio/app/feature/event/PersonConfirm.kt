package ru.cyrorio.app.feature.event

/** Большое действие над участником — снять или передать права — просит подтверждение. Данные самого
 *  диалога: вью показывает, screen решает. */
internal sealed interface PersonConfirm {
    /**
     * Both variants share it, so the dialog can show the person without checking which one it is.
     */
    val participant: Participant

    data class Remove(override val participant: Participant) : PersonConfirm

    data class Transfer(override val participant: Participant) : PersonConfirm
}
