/*
 * Builds localized chat texts for poll system events. pollNewsText dispatches by event type, and
 * each helper picks a string resource by the event's kind, "date", "place" or other, after passing
 * the actor through nameOrDeleted. All are composable because stringResource reads resources
 * during composition.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.Composable
import kotlinx.datetime.TimeZone
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_sys_option
import cyrorio.shared.generated.resources.chat_sys_option_date
import cyrorio.shared.generated.resources.chat_sys_option_place
import cyrorio.shared.generated.resources.chat_sys_poll_started
import cyrorio.shared.generated.resources.chat_sys_poll_started_date
import cyrorio.shared.generated.resources.chat_sys_poll_started_place
import ru.cyrorio.app.feature.poll.pollDateLabel

/**
 * Any event that is neither a poll start nor an added option yields an empty string.
 */
@Composable
fun pollNewsText(event: SystemEvent): String = when (event) {
    is SystemEvent.PollStarted -> pollStartedText(event)
    is SystemEvent.PollOptionAdded -> pollOptionText(event)
    else -> ""
}

@Composable
private fun pollStartedText(event: SystemEvent.PollStarted): String =
    if (event.kind == "date" || event.kind == "place") {
        // Date and place polls use templates that leave out the question.
        stringResource(
            if (event.kind == "date") Res.string.chat_sys_poll_started_date
            else Res.string.chat_sys_poll_started_place,
            nameOrDeleted(event.name),
        )
    } else {
        stringResource(Res.string.chat_sys_poll_started, nameOrDeleted(event.name), event.question)
    }

@Composable
private fun pollOptionText(event: SystemEvent.PollOptionAdded): String {
    val name = nameOrDeleted(event.name)
    val opt = event.option
    val starts = opt.startsAt
    // A date option whose startsAt is null falls through to the generic template with its label.
    return if (event.kind == "date" && starts != null) {
        // The date label is formatted in the device's current time zone.
        val tz = TimeZone.currentSystemDefault().id
        stringResource(Res.string.chat_sys_option_date, name, pollDateLabel(starts, tz))
    } else if (event.kind == "place") {
        // placeName is preferred, falling back to label when it is null.
        stringResource(Res.string.chat_sys_option_place, name, opt.placeName ?: opt.label)
    } else {
        stringResource(Res.string.chat_sys_option, name, opt.label)
    }
}
