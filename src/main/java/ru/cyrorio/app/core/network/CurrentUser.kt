package ru.cyrorio.app.core.network

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import ru.cyrorio.api.model.Me
import ru.cyrorio.app.core.storage.CacheStore
import ru.cyrorio.app.core.storage.NoCache

/**
 * Кэш собственного профиля.
 *
 * [profile] — только чтение: ходить в API может лишь [refresh].
 */
class CurrentUser(private val api: ApiClient, private val cache: CacheStore = NoCache) {
    // Не даёт двум вызовам [id] одновременно восстанавливать или запрашивать профиль.
    private val lock = Mutex()

    // Номер сессии: [forget] его увеличивает, и [refresh], начатый до выхода, ответ не кэширует.
    private var session = 0

    private val _profile = MutableStateFlow<MyProfile?>(null)
    val profile: StateFlow<MyProfile?> = _profile.asStateFlow()

    /** Подгружает свежий [GET /users/me][api] и кэширует результат. Единственный вход в сеть здесь. */
    suspend fun refresh(): ApiResult<MyProfile> {
        // Taken before the request, so forget during it is detectable.
        val begun = session
        val response = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/users/me")
        }
        val me: ApiResult<Me> = when (response) {
            is ApiResult.Failure -> response
            is ApiResult.Success -> {
                // Тело, которое не разобралось как Me, считаем неожиданным ответом.
                val body = try {
                    response.value.body<Me>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(response.value))
            }
        }
        // Only a success from the same session is cached, so a reply arriving after forget does
        // not bring back the old profile, though it is still returned.
        if (me is ApiResult.Success && begun == session) remember(me.value)
        return me.map { it.toProfile() }
    }

    /** Запоминает уже полученного пользователя — с экрана профиля, после [refresh]. */
    suspend fun remember(me: Me) {
        _profile.value = me.toProfile()
        cache.write(KEY, json.encodeToString(me))
    }

    /** Текущий профиль, если знаем; иначе — последний сохранённый; иначе — null. */
    suspend fun saved(): MyProfile? {
        _profile.value?.let { return it }
        val cached = restore() ?: return null
        // Sets the restored profile only if still null, so one written by remember or refresh
        // while the cache was being read is not replaced by the older copy.
        _profile.compareAndSet(null, cached)
        return cached
    }

    /** Наш id: из сохранённого профиля, а если его нет — из свежего [refresh]. */
    suspend fun id(): String? = lock.withLock {
        // Under the lock, parallel callers with nothing saved make one request; a failed refresh
        // gives null.
        saved()?.id ?: (refresh() as? ApiResult.Success)?.value?.id
    }

    fun forget() {
        session++
        _profile.value = null
    }

    private suspend fun restore(): MyProfile? {
        val cached = cache.read(KEY) ?: return null
        return try {
            json.decodeFromString<Me>(cached).toProfile()
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}

private const val KEY = "my_profile"

private val json = Json { ignoreUnknownKeys = true }

private fun Me.toProfile() = MyProfile(
    id = id,
    username = username,
    name = name,
    bio = bio,
    avatarUrl = avatarUrl,
)
