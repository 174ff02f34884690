@file:JvmName("PushActionsKt")

package ru.cyrorio.app.core.push

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.push_action_failed
import cyrorio.shared.generated.resources.push_action_reply_hint
import cyrorio.shared.generated.resources.push_action_send
import cyrorio.shared.generated.resources.push_me
import cyrorio.shared.generated.resources.push_reply_sent

/** Notification categories and the quick actions each one offers. */
val PUSH_CATEGORIES: Map<String, List<PushAction>> = mapOf(
    "rsvp" to listOf(PushAction.Going, PushAction.Maybe, PushAction.NotGoing),
    "message" to listOf(PushAction.Reply),
    "friend_request" to listOf(PushAction.AcceptFriend),
    "join_request" to listOf(PushAction.ApproveJoin, PushAction.DeclineJoin),
    "way_live" to listOf(PushAction.WayOnWay, PushAction.WayThere),
)

suspend fun pushReplyHint(): String = getString(Res.string.push_action_reply_hint)

suspend fun pushReplySend(): String = getString(Res.string.push_action_send)

suspend fun pushMeName(): String = getString(Res.string.push_me)

/**
 * What to show after an action was handled: a failure note if it failed, a
 * "sent" note for a successful reply, otherwise null to post nothing.
 */
fun outcomeText(action: PushAction, done: Boolean): StringResource? = when {
    // Failure is checked first, so a failed reply shows the failure note, not "sent".
    !done -> Res.string.push_action_failed
    // Only a reply gets a success note. Other successful actions post nothing.
    action == PushAction.Reply -> Res.string.push_reply_sent
    else -> null
}
