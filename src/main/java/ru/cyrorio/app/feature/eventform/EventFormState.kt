package ru.cyrorio.app.feature.eventform

import kotlinx.datetime.LocalDate
import ru.cyrorio.app.core.designsystem.CoverPhoto
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.feature.events.EventItem

/** Полный снимок состояния формы события. */
data class EventFormState(
    val mode: FormMode,
    val draft: EventDraft,
    /** Исходный черновик — от него меряется, что поменялось. */
    val original: EventDraft,
    val load: FormLoad = FormLoad.Ready,
    val showErrors: Boolean = false,
    val saving: Boolean = false,
    val others: Int = 0,
    val seriesId: String? = null,
    val photoProgress: Float? = null,
    val photoFailed: Boolean = false,
    val toast: UiText? = null,
    val busyDays: Set<LocalDate> = emptySet(),
    val clash: EventItem? = null,
    /** Снимок формы на момент последнего сохранения — от него меряется «несохранённое». null = ещё не сохранялись. */
    val saved: EventDraft? = null,
    /** Сам ли участник выбрал тему обложки; если да, авто-тема не применяется. */
    val themePicked: Boolean = false,
    val fromChat: String? = null,
) {
    /**
     * True only for FormMode.Edit. A Create form stays non-editing even when it copies another
     * event through copyOf.
     */
    val editing: Boolean get() = mode is FormMode.Edit

    /** Тема, угаданная по заголовку, пока действует авто-тема. */
    val suggestedTheme: CoverTheme? get() = if (autoTheme) themeForTitle(draft.title) else null

    /**
     * Угадывание по заголовку живёт, пока участник сам ничего на обложке не
     * выбрал: ни тему, ни фото, — и это не копия другого события.
     */
    internal val autoTheme
        get() = !themePicked && draft.photo == null
            && (mode as? FormMode.Create)?.copyOf == null

    /** Обложка изменена: выбрано новое локальное фото или прежнее фото убрано. */
    val photoChanged: Boolean get() = draft.photo is CoverPhoto.Local || (draft.photo == null && original.photo != null)

    /** Есть изменения, которые обрабатываются после сохранения: обложка, повтор или запуск голосований. */
    val changesAfterSave: Boolean
        get() = photoChanged || draft.repeat != original.repeat
            || draft.startsVoting || draft.startsPlaceVoting

    /** Черновик отличается от последнего сохранённого снимка. */
    val dirty: Boolean get() = draft != (saved ?: original)

    /**
     * The title and both voting errors appear only once showErrors is set, so an untouched form
     * shows no errors.
     */
    val titleError: Boolean get() = showErrors && draft.titleMissing
    val voteError: Boolean get() = showErrors && draft.voteDatesMissing
    val placeVoteError: Boolean get() = showErrors && draft.votePlacesMissing
    /**
     * Unlike the errors above, this ignores showErrors and shows as soon as the end falls before
     * the start.
     */
    val endError: Boolean get() = draft.endBeforeStart
    /**
     * A valid draft still cannot be submitted while saving is in progress or while load is
     * anything other than Ready.
     */
    val canSubmit: Boolean get() = draft.valid && !saving && load == FormLoad.Ready
}
