/*
 * Turns API place and review models into the screen's types and wraps four place endpoints on
 * ApiClient. Each method builds its request inside the execute block. A failure from execute is
 * returned unchanged. On success, the response body is decoded into the expected API type, and a
 * ContentConvertException or NoTransformationFoundException becomes a failure built by unexpected
 * from that same response. Decoded values are then mapped with toInfo or toModel, which drop any
 * tag ReviewTag does not know.
 */
package ru.cyrorio.app.feature.place

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import ru.cyrorio.api.model.ListPlaceReviews200Response
import ru.cyrorio.api.model.Place
import ru.cyrorio.api.model.PlaceReview
import ru.cyrorio.api.model.UpsertPlaceReviewRequest
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.unexpected
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.events.toPerson

/** Page size for review lists. */
private const val REVIEWS_PAGE = 30

/** The API [Place] to the screen's [PlaceInfo]; unknown wire tags drop. */
internal fun Place.toInfo(): PlaceInfo = PlaceInfo(
    id = id,
    name = name,
    address = address,
    point = lat?.let { la -> lon?.let { lo -> GeoPoint(la, lo) } },
    favorite = isFavorite,
    rating = ratingAvg,
    reviewCount = reviewCount,
    tags = tagCounts.mapNotNull { count ->
        ReviewTag.of(count.tag.value)?.let { TagCount(it, count.count) }
    },
    myVisits = myVisits,
    myReview = myReview?.let { mine ->
        MyReview(
            rating = mine.rating,
            body = mine.body,
            tags = mine.tags.mapNotNullTo(mutableSetOf()) { ReviewTag.of(it.value) },
        )
    },
)

/** The API [PlaceReview] to the UI [Review]; unknown tags drop. */
internal fun PlaceReview.toModel(): Review = Review(
    id = id,
    author = author.toPerson(),
    rating = rating,
    body = body,
    tags = tags.mapNotNull { ReviewTag.of(it.value) },
    eventTitle = eventTitle,
    mine = isMine,
    updatedAt = updatedAt,
)

/**
 * Place detail, favorite toggling and the place reviews, over [ApiClient].
 * A response body that fails to decode turns into a failure built from that response.
 */
class PlaceReviewRepository(
    private val api: ApiClient,
) {
    // Loads one place by id and maps it with toInfo; a failure from the request or from decoding
    // comes back unchanged.
    suspend fun place(id: String): ApiResult<PlaceInfo> =
        api.execute(true) {
            method = HttpMethod.Get
            url("/v1/places/$id")
        }
            .let { r ->
                when (r) {
                    is ApiResult.Failure -> r
                    is ApiResult.Success -> {
                        // Both decode exceptions give null, so a malformed body ends as an
                        // ApiResult.Failure rather than an exception thrown out of this suspend
                        // call.
                        val body = try {
                            r.value.body<Place>()
                        } catch (e: ContentConvertException) {
                            null
                        } catch (e: NoTransformationFoundException) {
                            null
                        }
                        // A Failure here carries the raw response through unexpected, so callers
                        // still get that response's details when its body cannot be read.
                        if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(r.value))
                    }
                }
            }
            .let { r -> if (r is ApiResult.Success) ApiResult.Success(r.value.toInfo()) else r as ApiResult.Failure }

    // A single call both saves and unsaves: the flag picks the HTTP method, and the path stays the
    // same.
    suspend fun setFavorite(id: String, on: Boolean): ApiResult<Unit> =
        api.execute(true) {
            // For example, on = true sends PUT /v1/places/{id}/favorite, and on = false sends
            // DELETE to that path.
            method = if (on) HttpMethod.Put else HttpMethod.Delete
            url("/v1/places/$id/favorite")
        }
            .let { r ->
                when (r) {
                    is ApiResult.Failure -> r
                    is ApiResult.Success -> {
                        val body = try {
                            // Nothing is read from a success body; only a decode exception turns
                            // the result into a failure.
                            r.value.body<Unit>()
                        } catch (e: ContentConvertException) {
                            null
                        } catch (e: NoTransformationFoundException) {
                            null
                        }
                        if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(r.value))
                    }
                }
            }

    // Fetches one page of reviews for a place and maps each item with toModel, keeping their
    // order.
    suspend fun reviews(id: String, friends: Boolean): ApiResult<List<Review>> =
        api.execute(true) {
            method = HttpMethod.Get
            url("/v1/places/$id/reviews")
            // The flag goes into the query string, so true becomes friends=true.
            parameter("friends", friends)
            // The page size is fixed at REVIEWS_PAGE, and no cursor or offset is sent.
            parameter("limit", REVIEWS_PAGE)
        }
            .let { r ->
                when (r) {
                    is ApiResult.Failure -> r
                    is ApiResult.Success -> {
                        val body = try {
                            // Only the items of this wrapper are kept; any other fields of the
                            // response are discarded by the final mapping.
                            r.value.body<ListPlaceReviews200Response>()
                        } catch (e: ContentConvertException) {
                            null
                        } catch (e: NoTransformationFoundException) {
                            null
                        }
                        if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(r.value))
                    }
                }
            }
            .let { r -> if (r is ApiResult.Success) ApiResult.Success(r.value.items.map { it.toModel() }) else r as ApiResult.Failure }

    /** Upserts one's own review; the response body is the stored review. */
    suspend fun review(id: String, review: MyReview, eventId: String?): ApiResult<Review> =
        api.execute(true) {
            method = HttpMethod.Put
            url("/v1/places/$id/review")
            // The body text is trimmed, and the tags are sorted by enum order before sending. For
            // example, {Noisy, Cozy} is sent as [cozy, noisy]. Each tag is matched to the API enum
            // entry with the same wire value.
            setBody(
                UpsertPlaceReviewRequest(
                    review.rating,
                    review.body.trim(),
                    review.tags.sortedBy { it.ordinal }
                        .map { t -> ru.cyrorio.api.model.ReviewTag.entries.first { it.value == t.wire } },
                    eventId,
                ),
            )
        }
            .let { r ->
                when (r) {
                    is ApiResult.Failure -> r
                    is ApiResult.Success -> {
                        val body = try {
                            // The server returns the stored review, so the caller gets the saved
                            // version, with its updatedAt, mapped through toModel rather than the
                            // input it sent.
                            r.value.body<PlaceReview>()
                        } catch (e: ContentConvertException) {
                            null
                        } catch (e: NoTransformationFoundException) {
                            null
                        }
                        if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(r.value))
                    }
                }
            }
            .let { r -> if (r is ApiResult.Success) ApiResult.Success(r.value.toModel()) else r as ApiResult.Failure }
}
