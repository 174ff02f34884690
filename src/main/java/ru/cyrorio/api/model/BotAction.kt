package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

/** An action of a bot outbox item; the app reads none of its fields. */
@Serializable
class BotAction
