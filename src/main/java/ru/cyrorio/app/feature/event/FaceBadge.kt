package ru.cyrorio.app.feature.event

import ru.cyrorio.app.feature.events.WayStatus

/** What the screen's face badge reports. */
sealed interface FaceBadge {

    /**
     * Reports the given way status; Guest carries no data.
     */
    data class Way(val status: WayStatus) : FaceBadge

    data object Guest : FaceBadge
}
