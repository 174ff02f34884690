package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.media.LocalFile

/**
 * Первое непрочитанное при входе: [count]-е с конца чужое подтверждённое сообщение ленты.
 * Если столько чужих не загружено — самое раннее из них; без непрочитанного — null.
 */
internal fun firstUnread(messages: List<Message>, myId: String?, count: Int): String? {
    if (count <= 0) return null
    val others = messages.filter { it.id != null && it.author?.id != myId }
    return others.getOrNull((others.size - count).coerceAtLeast(0))?.id
}

/**
 * Прочитано ли сообщение другими: его серверный id не новее [readUpTo] (ленту упорядочивают те же
 * id строками). Неподтверждённое или без отметки прочтения — нет.
 */
internal fun readBy(message: Message, readUpTo: String?): Boolean {
    val id = message.id ?: return false
    return readUpTo != null && id <= readUpTo
}

/** Причина отказа отправить файл: слишком большой или пустой; null — файл можно отправлять. */
internal fun fileProblem(file: LocalFile): ChatToast? = when {
    file.sizeBytes > MAX_FILE_BYTES -> ChatToast.FileTooLarge
    file.sizeBytes <= 0L -> ChatToast.FileNotSupported
    else -> null
}

/** Потолок размера файла-вложения, как у сервера: 200 МБ. */
private const val MAX_FILE_BYTES = 200L * 1024 * 1024
