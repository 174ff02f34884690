package ru.cyrorio.app.feature.place

import ru.cyrorio.api.model.Place
import ru.cyrorio.api.model.PlaceReview
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.events.toPerson

/** Page size for review lists. */
private const val REVIEWS_PAGE = 30

/** The API [Place] to the screen's [PlaceInfo]; unknown wire tags drop. */
internal fun Place.toInfo(): PlaceInfo = PlaceInfo(
    publicId = id,
    name = name,
    address = address,
    point = lat?.let { la -> lon?.let { lo -> GeoPoint(la, lo) } },
    isFavorite = isFavorite,
    ratingAvg = ratingAvg,
    reviewCount = reviewCount,
    tagCounts = tagCounts.mapNotNull { count ->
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
