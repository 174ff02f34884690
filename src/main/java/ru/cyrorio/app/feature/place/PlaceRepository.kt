/*
 * Wraps the API client for the user's saved places, favourites, place search, geocoding and
 * reverse geocoding. It also converts between the generated API models and the app's domain types.
 * Each suspend method builds one request inside api.execute(true). On success it decodes the body
 * into the expected API type and turns a failed decode into an unexpected failure. It then maps
 * the result to domain objects with the extension functions at the end of the file, passing a
 * Failure through unchanged. The repository holds only its constructor values, so no call order is
 * required between its methods.
 */
package ru.cyrorio.app.feature.place

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.GeoResult
import ru.cyrorio.api.model.GeoReverseResult
import ru.cyrorio.api.model.GeoSearch200Response
import ru.cyrorio.api.model.ListMyPlaces200Response
import ru.cyrorio.api.model.Place
import ru.cyrorio.api.model.PlaceDetails as PlaceDetailsDto
import ru.cyrorio.api.model.PlaceInput
import ru.cyrorio.api.model.PlaceKind as PlaceKindDto
import ru.cyrorio.api.model.SearchPlaces200Response
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.unexpected
import ru.cyrorio.app.feature.event.GeoPoint

/** «Мои места» пользователя и геопоиск через `/v1/places` и `/v1/geo`. */
class PlaceRepository(
    private val api: ApiClient,
    private val apiBaseUrl: String,
) {
    /** Адрес стиля карты на том же base URL, что и API; тема `dark` или `light`. */
    fun styleUrl(dark: Boolean): String {
        // Any true value selects the dark style; false selects light.
        val theme = if (dark) "dark" else "light"
        // Trailing slashes are stripped so the path joins with exactly one slash: a base of `x/`
        // gives `x/v1/geo/style?theme=dark`.
        return "${apiBaseUrl.trimEnd('/')}/v1/geo/style?theme=$theme"
    }

    /** Список сохранённых мест: первая страница, не больше [PAGE] штук. */
    suspend fun mine(): ApiResult<List<SavedPlace>> {
        // Works in two steps: first a decoded page or a failure, then the page's items mapped to
        // SavedPlace. The two steps keep decoding errors separate from mapping.
        val page: ApiResult<ListMyPlaces200Response> = when (val result = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/places")
            // Only this one request is made, so items beyond the first PAGE are not fetched.
            parameter("limit", PAGE)
        }) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                // Тело, которое не удалось разобрать, становится ошибкой unexpected.
                val response = try {
                    // Only the two decode exceptions below are caught; any other exception from
                    // body() propagates out of mine().
                    result.value.body<ListMyPlaces200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                // A null here can only come from the catches, and unexpected receives the raw
                // response to build the failure.
                if (response != null) ApiResult.Success(response) else ApiResult.Failure(unexpected(result.value))
            }
        }
        // The Failure object is returned as is under the new result type, so callers see the
        // original error.
        return when (page) {
            is ApiResult.Success -> ApiResult.Success(page.value.items.map { it.toSaved() })
            is ApiResult.Failure -> page
        }
    }

    /** Удаляет место (`DELETE /v1/places/{id}`). */
    suspend fun hide(id: String): ApiResult<Unit> =
        when (val result = api.execute(true) {
            method = HttpMethod.Delete
            url("/v1/places/$id")
        }) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                // Тело, которое не удалось разобрать, становится ошибкой unexpected.
                val unit = try {
                    // A DELETE has no useful body, so decoding as Unit only confirms that the
                    // response can be read.
                    result.value.body<Unit>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                // body<Unit>() yields a non-null Unit, so this reaches Failure only through a
                // caught decode exception.
                if (unit != null) ApiResult.Success(unit) else ApiResult.Failure(unexpected(result.value))
            }
        }

    /** Избранные места (`/v1/places/favorites`): первая страница, не больше [PAGE] штук. */
    suspend fun favorites(): ApiResult<List<SavedPlace>> {
        // Same flow as mine(), but against the favourites endpoint with the same PAGE limit.
        val page: ApiResult<ListMyPlaces200Response> = when (val result = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/places/favorites")
            parameter("limit", PAGE)
        }) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                // Тело, которое не удалось разобрать, становится ошибкой unexpected.
                val response = try {
                    result.value.body<ListMyPlaces200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (response != null) ApiResult.Success(response) else ApiResult.Failure(unexpected(result.value))
            }
        }
        // Favourites map through the same Place.toSaved as the plain list, so the favorite flag
        // comes from the server's isFavorite.
        return when (page) {
            is ApiResult.Success -> ApiResult.Success(page.value.items.map { it.toSaved() })
            is ApiResult.Failure -> page
        }
    }

    /** Поиск по своим местам на сервере по подстроке `q`. */
    suspend fun searchMine(query: String): ApiResult<List<SavedPlace>> {
        // Unlike mine() and favorites(), no limit is sent, so the page size is whatever the server
        // returns.
        val page: ApiResult<SearchPlaces200Response> = when (val result = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/places/search")
            parameter("q", query)
        }) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                // Тело, которое не удалось разобрать, становится ошибкой unexpected.
                val response = try {
                    result.value.body<SearchPlaces200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (response != null) ApiResult.Success(response) else ApiResult.Failure(unexpected(result.value))
            }
        }
        // Search results share the Place-to-SavedPlace mapping, so missing coordinates give a null
        // point here as well.
        return when (page) {
            is ApiResult.Success -> ApiResult.Success(page.value.items.map { it.toSaved() })
            is ApiResult.Failure -> page
        }
    }

    /** Геопоиск по запросу; [near], если задана, уходит как `lat`/`lon`. */
    suspend fun searchMap(query: String, near: GeoPoint?): ApiResult<List<Found>> {
        // The request always carries q and adds coordinates only when a point is supplied.
        val page: ApiResult<GeoSearch200Response> = when (val result = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/geo/search")
            parameter("q", query)
            // Точка «рядом» необязательна.
            if (near != null) {
                // Both lat and lon are sent together; a null near sends neither.
                parameter("lat", near.lat)
                parameter("lon", near.lon)
            }
        }) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                // Тело, которое не удалось разобрать, становится ошибкой unexpected.
                val response = try {
                    result.value.body<GeoSearch200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (response != null) ApiResult.Success(response) else ApiResult.Failure(unexpected(result.value))
            }
        }
        // Each result is mapped through GeoResult.toFound, which passes no nearby list.
        return when (page) {
            is ApiResult.Success -> ApiResult.Success(page.value.items.map { it.toFound() })
            is ApiResult.Failure -> page
        }
    }

    /** Адрес в точке. Ошибка сервера `address_not_found` — не ошибка,
     * а успешный результат null («без адреса»). */
    suspend fun addressAt(point: GeoPoint): ApiResult<Found?> {
        // Decoding follows the same pattern as the other calls; the special error case is handled
        // after the result is known.
        val reverse: ApiResult<GeoReverseResult> = when (val result = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/geo/reverse")
            parameter("lat", point.lat)
            parameter("lon", point.lon)
        }) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                // Тело, которое не удалось разобрать, становится ошибкой unexpected.
                val response = try {
                    result.value.body<GeoReverseResult>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (response != null) ApiResult.Success(response) else ApiResult.Failure(unexpected(result.value))
            }
        }
        // Takes the error only from a Failure; a Success leaves error null, so the check below is
        // false.
        val error = (reverse as? ApiResult.Failure)?.error
        // Only a Server error with code address_not_found is turned into "no address". Other
        // server codes, unexpected decode failures and every other error stay failures.
        if (error is ApiError.Server && error.code == ErrorCode.address_not_found) {
            // The null means the point has no address, which callers can tell apart from a failed
            // request.
            return ApiResult.Success(null)
        }
        // On success the reverse result is mapped with its nearby places included.
        return when (reverse) {
            is ApiResult.Success -> ApiResult.Success(reverse.value.toFound())
            is ApiResult.Failure -> reverse
        }
    }

    /** Сохраняет место (`POST /v1/places`); пустой [address] уходит как null. */
    suspend fun create(
        name: String,
        address: String,
        point: GeoPoint,
        kind: PlaceKind? = null,
        details: PlaceDetails = PlaceDetails(),
    ): ApiResult<SavedPlace> {
        // The body is built from the arguments before the request is sent, so an exception from
        // kind?.toApi() escapes create() instead of becoming a Failure.
        val created: ApiResult<Place> = when (val result = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/places")
            // ifBlank also treats whitespace-only addresses as absent, so "  " is sent as null.
            // The details strings are trimmed by PlaceDetails.toApi.
            setBody(
                PlaceInput(
                    name = name,
                    address = address.ifBlank { null },
                    lat = point.lat,
                    lon = point.lon,
                    kind = kind?.toApi(),
                    details = details.toApi(),
                ),
            )
        }) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                // Тело, которое не удалось разобрать, становится ошибкой unexpected.
                val place = try {
                    result.value.body<Place>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (place != null) ApiResult.Success(place) else ApiResult.Failure(unexpected(result.value))
            }
        }
        // The server's stored Place, not the input, becomes the returned SavedPlace, so ids and
        // flags reflect what was saved.
        return when (created) {
            is ApiResult.Success -> ApiResult.Success(created.value.toSaved())
            is ApiResult.Failure -> created
        }
    }

    private companion object {
        /**
         * Shared page size for mine() and favorites(); searchMine() does not send it.
         */
        const val PAGE = 100
    }
}

/** Adapts the API [Place] to the domain [SavedPlace], defaulting its details to empty. */
fun Place.toSaved(): SavedPlace = SavedPlace(
    id = id,
    name = name,
    address = address,
    point = lat?.let { la -> lon?.let { lo -> GeoPoint(la, lo) } },
    rating = ratingAvg,
    kind = kind?.toModel(),
    details = details?.toModel() ?: PlaceDetails(),
    favorite = isFavorite,
)

/**
 * Arguments are positional and no nearby list is passed, unlike the reverse-geocoding mapping
 * below; lat and lon are used directly as the point.
 */
fun GeoResult.toFound(): Found =
    Found(name, street, locality, category, GeoPoint(lat, lon))

/** Adapts a reverse geocoding result, mapping its nearby places as well. */
fun GeoReverseResult.toFound(): Found =
    Found(
        name = name,
        street = street,
        locality = locality,
        category = category,
        point = GeoPoint(lat, lon),
        nearby = nearby.map { it.toFound() },
    )

/**
 * Matches on the DTO's value string through PlaceKind.of and passes its nullable result on, so
 * Place.toSaved can end up with a null kind.
 */
fun PlaceKindDto.toModel(): PlaceKind? = PlaceKind.of(value)

/** Throws [NoSuchElementException] when no API kind has this kind's wire value. */
fun PlaceKind.toApi(): PlaceKindDto = PlaceKindDto.entries.first { it.value == wire }

/**
 * Copies every field without trimming; trimming happens only in the opposite direction, in toApi.
 */
fun PlaceDetailsDto.toModel(): PlaceDetails = PlaceDetails(
    entrance = entrance,
    floor = floor,
    apartment = apartment,
    intercom = intercom,
    entry = entry,
    parking = parking,
    hall = hall,
    bookingName = bookingName,
    landmark = landmark,
    building = building,
    comment = comment,
    needsPass = needsPass,
)

/**
 * Trims every text field before sending, so " 3 " for floor goes out as "3". needsPass is copied
 * unchanged.
 */
fun PlaceDetails.toApi(): PlaceDetailsDto = PlaceDetailsDto(
    entrance = entrance.trim(),
    floor = floor.trim(),
    apartment = apartment.trim(),
    intercom = intercom.trim(),
    entry = entry.trim(),
    parking = parking.trim(),
    hall = hall.trim(),
    bookingName = bookingName.trim(),
    landmark = landmark.trim(),
    building = building.trim(),
    comment = comment.trim(),
    needsPass = needsPass,
)
