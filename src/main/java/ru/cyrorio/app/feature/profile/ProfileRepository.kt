package ru.cyrorio.app.feature.profile

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import ru.cyrorio.api.model.NotificationSettings
import ru.cyrorio.api.model.NotificationSettingsPatch

/**
 * Преобразование DTO API настроек уведомлений в модель notification prefs Android-слоя.
 */
internal fun NotificationSettings.toPrefs(): NotificationPrefs =
    NotificationPrefs(
        newMessage = newMessage,
        newParticipant = newParticipant,
        eventChanged = eventChanged,
        reminders = reminders,
        friendRequests = friendRequests,
        showMessagePreview = showMessagePreview,
    )

/**
 * Формирование patch настроек уведомлений для одного переключателя.
 */
internal fun NotificationSwitch.patch(on: Boolean): NotificationSettingsPatch =
    when (this) {
        // Each switch sets only its own field. The `when` has no else, so a new NotificationSwitch
        // entry needs its own branch here.
        NotificationSwitch.Messages -> NotificationSettingsPatch(newMessage = on)
        NotificationSwitch.Participants -> NotificationSettingsPatch(newParticipant = on)
        NotificationSwitch.Changes -> NotificationSettingsPatch(eventChanged = on)
        NotificationSwitch.Reminders -> NotificationSettingsPatch(reminders = on)
        NotificationSwitch.Friends -> NotificationSettingsPatch(friendRequests = on)
        NotificationSwitch.Preview -> NotificationSettingsPatch(showMessagePreview = on)
    }

/**
 * Patch draft вишлиста: `title`, `note`, `place_id` (nullable) и `visible_to_friends`.
 */
internal fun wishPatch(draft: WishDraft): JsonObject =
    buildJsonObject {
        // title, note and visible_to_friends are always included, so every call sends the full
        // draft.
        put("title", draft.title)
        put("note", draft.note)
        // A null placeId is written as explicit JSON null, so "place_id" is always present in the
        // patch.
        put("place_id", draft.placeId?.let { JsonPrimitive(it) } ?: JsonNull)
        put("visible_to_friends", draft.visible)
    }
