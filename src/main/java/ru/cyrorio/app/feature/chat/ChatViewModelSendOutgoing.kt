package ru.cyrorio.app.feature.chat

import kotlin.jvm.internal.Ref

import ru.cyrorio.app.core.media.LocalFile
import ru.cyrorio.app.core.network.ApiResult

/** Доставляет исходящее вложение, запоминая подготовленный файл в [prepared]. */
internal suspend fun sendOutgoing(
    model: ChatViewModel,
    clientMsgId: String,
    outgoing: OutgoingAttachment,
    progress: (Float) -> Unit,
    prepared: Ref.ObjectRef<LocalFile?>,
): ApiResult<String> =
    model.deliver(
        clientMsgId = clientMsgId,
        outgoing = outgoing,
        prepared = { prepared.element },
        keep = { prepared.element = it },
        progress = progress,
    )
