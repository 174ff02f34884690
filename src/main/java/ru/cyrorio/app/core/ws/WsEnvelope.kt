package ru.cyrorio.app.core.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** Общий контейнер сообщения по сети; payload — тип-специфичный подобъект. */
@Serializable
data class WsEnvelope(
    val type: String,
    val payload: JsonObject = JsonObject(emptyMap()),
    @SerialName("client_msg_id") val clientMsgId: String? = null,
)
