package ru.cyrorio.app.feature.chat

/** Разовые тосты экрана чата. */
enum class ChatToast {
    /** Слишком частая отправка. */
    TooFast,

    /** Нет связи. */
    NoConnection,

    /** Жалоба отправлена. */
    Reported,

    /** Действие не удалось. */
    Failed,

    /** Добавлено в альбом. */
    AddedToAlbum,

    /** Файл слишком большой. */
    FileTooLarge,

    /** Формат файла не поддерживается. */
    FileNotSupported,

    /** Видео слишком длинное. */
    VideoTooLong,

    /** Видео слишком большое. */
    VideoTooLarge,

    /** Время на правку истекло. */
    EditExpired,
    /** Достигнут лимит реакций. */
    ReactionLimit,

    /** Запись слишком короткая. */
    RecordTooShort,

    /** Видео сохранено. */
    VideoSaved,
}
