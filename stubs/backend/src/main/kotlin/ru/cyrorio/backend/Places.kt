// Backend stand-in: saved places, favourites and reviews, and the geo endpoints. Geocoding here
// searches and reverse-looks-up the places this server holds (no outside geocoder), and the map
// style is a minimal MapLibre style document (a background layer only).
package ru.cyrorio.backend

import io.ktor.http.ContentType
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.GeoResult
import ru.cyrorio.api.model.GeoReverseResult
import ru.cyrorio.api.model.GeoSearch200Response
import ru.cyrorio.api.model.ListMyPlaces200Response
import ru.cyrorio.api.model.ListPlaceReviews200Response
import ru.cyrorio.api.model.Place
import ru.cyrorio.api.model.PlaceInput
import ru.cyrorio.api.model.PlaceMyReview
import ru.cyrorio.api.model.PlaceReview
import ru.cyrorio.api.model.ReviewTag
import ru.cyrorio.api.model.ReviewTagCount
import ru.cyrorio.api.model.SearchPlaces200Response
import ru.cyrorio.api.model.UpsertPlaceReviewRequest
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private const val MAX_DETAILS = 500

fun place(id: String): PlaceRec = Store.places[id]?.takeUnless { it.deleted } ?: notFound(ErrorCode.place_not_found)

private fun PlaceRec.toModel(viewer: User): Place {
    val reviews = Store.reviews.values.filter { it.placeId == id }
    val mine = reviews.firstOrNull { it.authorId == viewer.id }
    return Place(
        id = id, name = name, address = address, lat = lat, lon = lon,
        isFavorite = Store.favorites[viewer.id]?.contains(id) == true, isMine = ownerId == viewer.id,
        ratingAvg = reviews.takeIf { it.isNotEmpty() }?.map { it.rating }?.average(), reviewCount = reviews.size,
        kind = kind, details = details,
        tagCounts = reviews.flatMap { it.tags }.groupingBy { it }.eachCount().map { (tag, n) -> ReviewTagCount(tag, n) },
        myVisits = Store.events.values.count { e ->
            !e.deleted && !e.cancelled && e.placeId == id && e.isPast() && e.members[viewer.id]?.rsvp == "going"
        },
        myReview = mine?.let { PlaceMyReview(it.rating, it.body, it.tags) },
    )
}

private fun ReviewRec.toModel(viewer: User) = PlaceReview(
    id, placeId, user(authorId).profile(), rating, body, tags, eventId?.let { Store.events[it]?.title },
    authorId == viewer.id, createdAt, updatedAt,
)

/** Metres between two points. */
private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val r = PI / 180
    val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lon2 - lon1) * r / 2).pow(2)
    return 2 * 6_371_000 * asin(sqrt(a))
}

private fun located() = Store.places.values.filter { !it.deleted && it.lat != null && it.lon != null }

/**
 * The locality and the street of the address, as the app joins them ("Москва, ул. Мясницкая, 10"):
 * the town comes first where there are three parts or more ("Тверская, 1" is a street alone).
 */
private fun PlaceRec.localityAndStreet(): Pair<String?, String?> {
    val parts = address.split(", ")
    return if (parts.size >= 3) parts[0] to parts.drop(1).joinToString(", ") else null to address.ifEmpty { null }
}

private fun PlaceRec.toGeo() = localityAndStreet().let { (locality, street) -> GeoResult(name, street, locality, kind?.value, lat!!, lon!!, GeoResult.Kind.place) }

private fun point(lat: String?, lon: String?): Pair<Double, Double>? {
    if (lat == null && lon == null) return null
    val a = lat?.toDoubleOrNull()
    val b = lon?.toDoubleOrNull()
    if (a == null || b == null || a !in -90.0..90.0 || b !in -180.0..180.0) invalid(ErrorCode.invalid_location)
    return a to b
}

fun Route.placeRoutes() {
    get("/v1/places") {
        call.reply {
            val me = call.me()
            val (items, next) = call.page(Store.places.values.filter { !it.deleted && it.ownerId == me.id }.reversed(), 50)
            ListMyPlaces200Response(items.map { it.toModel(me) }, next)
        }
    }
    get("/v1/places/favorites") {
        call.reply {
            val me = call.me()
            val list = Store.favorites[me.id].orEmpty().mapNotNull { id -> Store.places[id]?.takeUnless { it.deleted } }.reversed()
            val (items, next) = call.page(list, 50)
            ListMyPlaces200Response(items.map { it.toModel(me) }, next)
        }
    }
    get("/v1/places/search") {
        call.reply {
            val me = call.me()
            val q = call.query("q")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: invalid(ErrorCode.search_required)
            if (q.length > 100) invalid(ErrorCode.search_too_long)
            // The caller's saved places (own and favourites); the rest of the map is /v1/geo/search.
            val saved = Store.favorites[me.id].orEmpty()
            SearchPlaces200Response(
                Store.places.values.filter { !it.deleted && (it.ownerId == me.id || it.id in saved) }
                    .filter { q in it.name.lowercase() || q in it.address.lowercase() }
                    .take(30).map { it.toModel(me) },
            )
        }
    }
    post("/v1/places") {
        val req = call.body<PlaceInput>()
        call.reply {
            val me = call.me()
            val p = PlaceRec(newId("pl"), me.id, now())
            p.name = req.name.trim().takeIf { it.isNotEmpty() } ?: invalid(ErrorCode.validation_failed, "name", "Укажите название или адрес места.")
            p.address = req.address.orEmpty()
            if ((req.lat == null) != (req.lon == null)) invalid(ErrorCode.invalid_location)
            point(req.lat?.toString(), req.lon?.toString())
            p.lat = req.lat
            p.lon = req.lon
            p.kind = req.kind
            req.details?.let { d ->
                val texts = listOf(d.entrance, d.floor, d.apartment, d.intercom, d.entry, d.parking, d.hall, d.bookingName, d.landmark, d.building, d.comment)
                if (texts.any { it.length > MAX_DETAILS }) invalid(ErrorCode.place_details_too_long)
            }
            p.details = req.details
            Store.places[p.id] = p
            p.toModel(me)
        }
    }
    get("/v1/places/{pid}") {
        call.reply { place(call.path("pid")).toModel(call.me()) }
    }
    delete("/v1/places/{pid}") {
        call.reply {
            val me = call.me()
            val p = place(call.path("pid"))
            if (p.ownerId != me.id) forbidden(ErrorCode.not_place_author)
            p.deleted = true
            Unit
        }
    }
    put("/v1/places/{pid}/favorite") {
        call.reply { val me = call.me(); Store.favorites.getOrPut(me.id) { linkedSetOf() } += place(call.path("pid")).id; Unit }
    }
    delete("/v1/places/{pid}/favorite") {
        call.reply { Store.favorites[call.me().id]?.remove(call.path("pid")); Unit }
    }
    get("/v1/places/{pid}/reviews") {
        call.reply {
            val me = call.me()
            val p = place(call.path("pid"))
            val friendsOnly = call.query("friends") == "true"
            val friends = friendIds(me.id)
            val list = Store.reviews.values.filter { it.placeId == p.id && (!friendsOnly || it.authorId in friends) }
                .sortedByDescending { it.updatedAt }
            val (items, next) = call.page(list, 30)
            ListPlaceReviews200Response(items.map { it.toModel(me) }, next)
        }
    }
    put("/v1/places/{pid}/review") {
        val req = call.body<UpsertPlaceReviewRequest>()
        call.reply {
            val me = call.me()
            val p = place(call.path("pid"))
            if (req.rating !in 1..5) invalid(ErrorCode.bad_value, "rating", "Поставьте оценку от 1 до 5.")
            req.eventId?.let { event(it).member(me) }
            val r = Store.reviews.values.firstOrNull { it.placeId == p.id && it.authorId == me.id }
                ?: ReviewRec(newId("v"), p.id, me.id, now()).also { Store.reviews[it.id] = it }
            r.rating = req.rating
            r.body = req.body.orEmpty().trim()
            r.tags = req.tags.orEmpty().filter { it != ReviewTag.unknown_default_open_api }.distinct()
            r.eventId = req.eventId ?: r.eventId
            r.updatedAt = now()
            r.toModel(me)
        }
    }
    get("/v1/geo/search") {
        call.reply {
            call.me()
            val q = call.query("q")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: invalid(ErrorCode.search_required)
            val near = point(call.query("lat"), call.query("lon"))
            var hits = located().filter { q in it.name.lowercase() || q in it.address.lowercase() }
            if (near != null) hits = hits.sortedBy { distance(near.first, near.second, it.lat!!, it.lon!!) }
            GeoSearch200Response(hits.take(20).map { it.toGeo() })
        }
    }
    get("/v1/geo/reverse") {
        call.reply {
            call.me()
            val (lat, lon) = point(call.query("lat"), call.query("lon")) ?: invalid(ErrorCode.invalid_location)
            val byDistance = located().map { it to distance(lat, lon, it.lat!!, it.lon!!) }.sortedBy { it.second }
            val hit = byDistance.firstOrNull { it.second <= 150 }?.first ?: notFound(ErrorCode.address_not_found)
            val (locality, street) = hit.localityAndStreet()
            GeoReverseResult(
                hit.name, street, locality, hit.kind?.value, hit.lat!!, hit.lon!!, GeoReverseResult.Kind.place,
                byDistance.filter { it.second <= 1000 && it.first !== hit }.take(10).map { it.first.toGeo() },
            )
        }
    }
    get("/v1/geo/style") {
        val theme = call.query("theme") ?: "light"
        if (theme !in setOf("light", "dark")) invalid(ErrorCode.invalid_theme)
        val style = buildJsonObject {
            put("version", 8)
            put("name", "stand-in $theme")
            putJsonObject("sources") {}
            putJsonArray("layers") {
                add(buildJsonObject {
                    put("id", "background")
                    put("type", "background")
                    putJsonObject("paint") { put("background-color", if (theme == "dark") "#1d1f24" else "#f2efe9") }
                })
            }
        }
        call.respondText(style.toString(), ContentType.Application.Json)
    }
}
