/*
 * Pairs each domain ticket kind with its wire SupportKind for requests.
 */
package ru.cyrorio.app.feature.support

import ru.cyrorio.api.model.SupportKind

enum class TicketKind(internal val wire: SupportKind) {
    Bug(SupportKind.bug),
    Idea(SupportKind.idea),
}
