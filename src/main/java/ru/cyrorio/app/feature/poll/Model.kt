/*
 * Chooses a poll's default question resource: the place question for Place, the date question for
 * any other kind.
 */
package ru.cyrorio.app.feature.poll

import org.jetbrains.compose.resources.StringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.polls_date_question
import cyrorio.shared.generated.resources.polls_place_question

fun defaultQuestion(kind: PollKind): StringResource =
    if (kind == PollKind.Place) Res.string.polls_place_question
    else Res.string.polls_date_question
