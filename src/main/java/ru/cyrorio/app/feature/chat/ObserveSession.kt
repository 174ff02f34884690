package ru.cyrorio.app.feature.chat

/** Передаёт каждое состояние сессии в [ChatViewModel.onSession]. */
internal suspend fun observeSession(live: ChatSession, model: ChatViewModel): Nothing =
    live.state.collect(SessionCollector(model))
