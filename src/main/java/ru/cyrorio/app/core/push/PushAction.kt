/*
 * Lists push actions, each pairing a string id with a StringResource title and a destructive flag;
 * of turns an incoming id back into its entry.
 */
package ru.cyrorio.app.core.push

import org.jetbrains.compose.resources.StringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_rsvp_go
import cyrorio.shared.generated.resources.events_rsvp_maybe_short
import cyrorio.shared.generated.resources.events_rsvp_no
import cyrorio.shared.generated.resources.push_action_reply
import cyrorio.shared.generated.resources.push_way_on_way
import cyrorio.shared.generated.resources.push_way_there
import cyrorio.shared.generated.resources.requests_accept
import cyrorio.shared.generated.resources.requests_decline

enum class PushAction(val id: String, val title: StringResource, val destructive: Boolean = false) {
    Going("going", Res.string.events_rsvp_go),
    Maybe("maybe", Res.string.events_rsvp_maybe_short),
    NotGoing("not_going", Res.string.events_rsvp_no),
    Reply("reply", Res.string.push_action_reply),
    AcceptFriend("accept_friend", Res.string.requests_accept),
    /**
     * Shares the requests_accept title with AcceptFriend, so titles are not unique and entries
     * must be told apart by id.
     */
    ApproveJoin("approve_join", Res.string.requests_accept),
    /**
     * The only entry with destructive set; all others keep the false default.
     */
    DeclineJoin("decline_join", Res.string.requests_decline, destructive = true),
    WayOnWay("way_on_way", Res.string.push_way_on_way),
    WayThere("way_there", Res.string.push_way_there);

    companion object {
        /**
         * Linear scan over entries with exact string match, so an unknown or differently cased id
         * yields null instead of throwing.
         */
        fun of(id: String): PushAction? = entries.firstOrNull { it.id == id }
    }
}
