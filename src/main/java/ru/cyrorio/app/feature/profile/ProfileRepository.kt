/*
 * Turns the profile, notification-settings and wishlist HTTP endpoints into ApiResult values for
 * the UI layer. Each suspend method sends one request through api.execute(true). On Success it
 * decodes the response body into a generated API model, and maps that model to an app model where
 * one exists. If decoding throws either of the two Ktor conversion exceptions, the method returns
 * a Failure built by unexpected. A Failure from execute is returned unchanged. Reading the profile
 * goes through the shared CurrentUser, and update writes the server's Me back into it, so
 * observers of mine see the saved change.
 */
package ru.cyrorio.app.feature.profile

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import ru.cyrorio.api.model.NotificationSettings
import ru.cyrorio.api.model.NotificationSettingsPatch
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import kotlinx.coroutines.flow.StateFlow
import ru.cyrorio.api.model.CreateWishlistItemRequest
import ru.cyrorio.api.model.ListMyWishlist200Response
import ru.cyrorio.api.model.Me
import ru.cyrorio.api.model.UpdateMeRequest
import ru.cyrorio.api.model.UserStats
import ru.cyrorio.api.model.WishlistItem
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.CurrentUser
import ru.cyrorio.app.core.network.MyProfile
import ru.cyrorio.app.core.network.unexpected
import ru.cyrorio.app.core.storage.CacheStore
import ru.cyrorio.app.core.storage.NoCache
import ru.cyrorio.app.feature.friends.WishItem
import ru.cyrorio.app.feature.friends.toWish

/**
 * Преобразование DTO API настроек уведомлений в модель notification prefs Android-слоя.
 */
internal fun NotificationSettings.toPrefs(): NotificationPrefs =
    NotificationPrefs(
        messages = newMessage,
        participants = newParticipant,
        changes = eventChanged,
        reminders = reminders,
        friends = friendRequests,
        preview = showMessagePreview,
    )

/**
 * Формирование patch настроек уведомлений для одного переключателя.
 */
internal fun NotificationSwitch.patch(on: Boolean): NotificationSettingsPatch =
    when (this) {
        // Each switch builds a patch with only its own field set, and the other fields keep the
        // patch constructor's defaults, so one toggle changes one setting; for example, Reminders
        // with on = false gives NotificationSettingsPatch(reminders = false).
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
        put("title", draft.title)
        put("note", draft.note)
        // A null placeId is written as an explicit JSON null rather than left out, so the key is
        // always in the body; placeId "p1" gives "place_id":"p1", and null gives "place_id":null.
        put("place_id", draft.placeId?.let { JsonPrimitive(it) } ?: JsonNull)
        put("visible_to_friends", draft.visible)
    }

/** Фасад профиля над [CurrentUser]. */
class ProfileRepository(
    private val api: ApiClient,
    cache: CacheStore = NoCache,
    private val current: CurrentUser = CurrentUser(api, cache),
) {
    /** Мой профиль. */
    val mine: StateFlow<MyProfile?> get() = current.profile

    /** Обновить свежий профиль. */
    suspend fun me(): ApiResult<MyProfile> = current.refresh()

    /** Сохранённый профиль. */
    suspend fun cachedMe(): MyProfile? = current.saved()

    /** Изменить свой профиль, ответ `Me` запоминается в [CurrentUser]. */
    suspend fun update(change: ProfileChange): ApiResult<Unit> =
        when (val result = api.execute(true) {
            // UpdateMeRequest takes positional arguments in username, name, bio order, so
            // reordering them would send each value under the wrong field.
            method = HttpMethod.Patch
            url("/v1/users/me")
            setBody(UpdateMeRequest(change.username, change.name, change.bio))
        }) {
            is ApiResult.Success -> {
                // Only ContentConvertException and NoTransformationFoundException are caught and
                // turned into null; any other exception thrown while reading the body reaches the
                // caller.
                val fresh = try {
                    result.value.call.body<Me>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (fresh != null) {
                    // Storing the decoded Me in CurrentUser is what updates the profile exposed by
                    // mine; the caller itself receives only Unit.
                    current.remember(fresh)
                    ApiResult.Success(Unit)
                } else {
                    // A Success whose body cannot be decoded as Me is reported as a Failure built
                    // by unexpected from the raw response, and the CurrentUser profile is left
                    // untouched.
                    ApiResult.Failure(unexpected(result.value))
                }
            }

            is ApiResult.Failure -> result
        }

    /** Моя статистика (встречи + топ-человек). */
    suspend fun stats(): ApiResult<MyStats> =
        when (val result = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/users/me/stats")
        }) {
            is ApiResult.Success -> {
                val s = try {
                    result.value.call.body<UserStats>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (s != null) {
                    // A missing topPerson stays null in MyStats, and a present one is copied field
                    // by field into TopPerson, including its together count.
                    ApiResult.Success(
                        MyStats(
                            meetingsThisYear = s.meetingsThisYear,
                            topPerson = s.topPerson?.let { TopPerson(it.username, it.name, it.avatarUrl, it.together) },
                        ),
                    )
                } else {
                    ApiResult.Failure(unexpected(result.value))
                }
            }

            is ApiResult.Failure -> result
        }

    /** Настройки уведомлений. */
    suspend fun notifications(): ApiResult<NotificationPrefs> =
        when (val result = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/notifications/settings")
        }) {
            is ApiResult.Success -> {
                val s = try {
                    result.value.call.body<NotificationSettings>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                // The DTO goes through toPrefs, so the UI receives only the six app-level flags.
                if (s != null) ApiResult.Success(s.toPrefs()) else ApiResult.Failure(unexpected(result.value))
            }

            is ApiResult.Failure -> result
        }

    /** Переключить настройку точечно, ответ — обновлённые настройки. */
    suspend fun setNotification(ns: NotificationSwitch, on: Boolean): ApiResult<Unit> =
        when (val result = api.execute(true) {
            method = HttpMethod.Patch
            url("/v1/notifications/settings")
            // Only the one switched field is sent, so settings the user did not touch are not part
            // of this request.
            setBody(ns.patch(on))
        }) {
            is ApiResult.Success -> {
                val s = try {
                    result.value.call.body<NotificationSettings>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                // The settings the server returns are decoded only as a check and then discarded,
                // so a caller that wants fresh values must call notifications again.
                if (s != null) ApiResult.Success(Unit) else ApiResult.Failure(unexpected(result.value))
            }

            is ApiResult.Failure -> result
        }

    /** Запросить удаление аккаунта. */
    suspend fun requestDeletion(): ApiResult<Unit> =
        when (val result = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/users/me/delete")
        }) {
            is ApiResult.Success -> {
                val done = try {
                    // Reading the body as Unit yields Unit when no conversion exception is thrown,
                    // so the non-null branch returns Success(Unit).
                    result.value.call.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (done != null) ApiResult.Success(done) else ApiResult.Failure(unexpected(result.value))
            }

            is ApiResult.Failure -> result
        }

    /** Мой список «куда сходить» (один лимит — без пагинации). */
    suspend fun wishlist(): ApiResult<List<WishItem>> =
        when (val result = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/wishlist")
            // The limit is fixed at WISH_PAGE (100) and no cursor or offset is sent, so only this
            // one page is ever requested.
            parameter("limit", WISH_PAGE)
        }) {
            is ApiResult.Success -> {
                val r = try {
                    result.value.call.body<ListMyWishlist200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (r != null) {
                    // Each WishlistItem is converted with toWish, which keeps the server's item
                    // order.
                    ApiResult.Success(r.items.map { it.toWish() })
                } else {
                    ApiResult.Failure(unexpected(result.value))
                }
            }

            is ApiResult.Failure -> result
        }

    /** Добавить пункт, ответ — сохранённый элемент. */
    suspend fun addWish(draft: WishDraft): ApiResult<WishItem> =
        when (val result = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/wishlist")
            // Creation sends a typed CreateWishlistItemRequest whose positional arguments are
            // title, note, placeId and visible, while updateWish sends the raw JSON from wishPatch
            // instead.
            setBody(CreateWishlistItemRequest(draft.title, draft.note, draft.placeId, draft.visible))
        }) {
            is ApiResult.Success -> {
                val item = try {
                    result.value.call.body<WishlistItem>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (item != null) {
                    ApiResult.Success(item.toWish())
                } else {
                    ApiResult.Failure(unexpected(result.value))
                }
            }

            is ApiResult.Failure -> result
        }

    /** Изменить пункт, ответ — обновлённый элемент целиком. */
    suspend fun updateWish(id: String, draft: WishDraft): ApiResult<WishItem> =
        when (val result = api.execute(true) {
            method = HttpMethod.Patch
            url("/v1/wishlist/$id")
            // The wishPatch body always carries all four keys, including an explicit null
            // place_id, so an update also clears a place that the draft no longer has.
            setBody(wishPatch(draft))
        }) {
            is ApiResult.Success -> {
                val item = try {
                    result.value.call.body<WishlistItem>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (item != null) {
                    ApiResult.Success(item.toWish())
                } else {
                    ApiResult.Failure(unexpected(result.value))
                }
            }

            is ApiResult.Failure -> result
        }

    /** Удалить пункт. */
    suspend fun removeWish(id: String): ApiResult<Unit> =
        when (val result = api.execute(true) {
            method = HttpMethod.Delete
            // The id is inserted directly into the path, so it must be the identifier of a
            // WishItem returned earlier by wishlist or addWish.
            url("/v1/wishlist/$id")
        }) {
            is ApiResult.Success -> {
                val done = try {
                    result.value.call.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                // As in requestDeletion, success depends only on the body being read as Unit
                // without a conversion exception.
                if (done != null) ApiResult.Success(done) else ApiResult.Failure(unexpected(result.value))
            }

            is ApiResult.Failure -> result
        }

    /**
     * WISH_PAGE is private to this class and is used only as the wishlist request limit.
     */
    private companion object {
        /** Один лимит списка, без пагинации. */
        const val WISH_PAGE = 100
    }
}
