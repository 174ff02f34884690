// Backend stand-in: the in-memory store. Records here are the server's own rows; the routes turn
// them into the app's API models. Everything is read and written under tx { }.
package ru.cyrorio.backend

import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonElement
import ru.cyrorio.api.model.DraftForm
import ru.cyrorio.api.model.NotificationSettings
import ru.cyrorio.api.model.PlaceDetails
import ru.cyrorio.api.model.PlaceKind
import ru.cyrorio.api.model.PollOptionPlace
import ru.cyrorio.api.model.Requisites
import ru.cyrorio.api.model.ReviewTag
import ru.cyrorio.api.model.SupportKind
import ru.cyrorio.api.model.SupportStatus
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant

/**
 * In-memory record classes for each kind of data, plus the Store object that holds them in maps
 * keyed by id. Most constructor parameters are read-only, and the other fields are mutable with
 * defaults. Most maps are LinkedHashMap, so iterating their values gives records in insertion
 * order; codes, uploads, friends, blocks, favorites and created are plain HashMap with no order.
 * Child data lives inside its parent record: an event's members and excluded ids, a poll's options
 * with their voter sets, a message's reactions, and a thread's screenshots and messages. reset
 * clears all 28 maps inside tx, while accessTtl and publicBase keep their values.
 */
class User(val id: String, val phone: String, val createdAt: Instant) {
    var username: String? = null
    var name: String = ""
    var bio: String = ""
    var avatarKey: String? = null
    var usernameChangedAt: Instant? = null
    var deletionRequestedAt: Instant? = null
    var deletedAt: Instant? = null
    var consentVersion: String? = null
    var consentAt: Instant? = null
    var bannedAt: Instant? = null
    var bannedUntil: Instant? = null
    var banReason: String = ""
    var requisites: Requisites? = null
    var notifications = NotificationSettings(
        newMessage = true, newParticipant = true, eventChanged = true, reminders = true,
        friendRequests = true, showMessagePreview = true,
    )
}

class Session(val userId: String, var access: String, var accessExpires: Instant, var refresh: String) {
    /** Access tokens handed out before the last rotation; like signed tokens, each lasts until it expires. */
    val older = HashMap<String, Instant>()
}

class CodeTicket(val code: String, val sentAt: Instant, val expires: Instant, var attemptsLeft: Int)

/** An uploaded (or announced) object; its bytes are served back at /v1/files/{key}. */
class Upload(val key: String, val ownerId: String, val purpose: String, val mime: String, val maxSize: Long) {
    var bytes: ByteArray? = null
    var contentType: String? = null
}

class DeviceRec(val id: String, val userId: String, var pushToken: String, var platform: String, var appVersion: String?)

class EventRec(val id: String, var ownerId: String, val createdAt: Instant) {
    var title = ""
    var description = ""
    var dressCode = ""
    var startsAt: Instant? = null
    var endsAt: Instant? = null
    var timezone = "Europe/Moscow"
    var placeName = ""
    var address = ""
    var lat: Double? = null
    var lon: Double? = null
    var cancelled = false
    var deleted = false
    var privacy = "invite_only"
    var category = "other"
    var coverTheme = "party"
    var coverDuotone = "electric"
    var coverLayout = "bottom"
    var coverSize = "m"
    var coverKey: String? = null
    var placeId: String? = null
    var placeKind: PlaceKind? = null
    var placeDetails: PlaceDetails? = null
    var answerBy: Instant? = null
    var remindedAt: Instant? = null
    var guestsAllowed = true
    var approveWebGuests: Boolean? = null
    var seriesId: String? = null
    var previousStartsAt: Instant? = null
    var previousPlaceName: String? = null
    val members = LinkedHashMap<String, Member>()
    val excluded = mutableSetOf<String>()
}

class Member(val userId: String, var role: String, val joinedAt: Instant) {
    var rsvp = "pending"
    var remindedAt: Instant? = null
    var plusOne = false
    var wayStatus: String? = null
    var wayEta: Instant? = null
    var wayAt: Instant? = null
    var muted = false
    var readUpTo: String? = null
    var readAt: Instant? = null
    var liveToken: String? = null
}

class JoinReq(val id: String, val eventId: String, val userId: String, val createdAt: Instant) {
    var status = "pending"
}

class InviteRec(val token: String, val eventId: String, val label: String, val maxUses: Int?, val expiresAt: Instant?, val createdAt: Instant) {
    var usedCount = 0
    var revokedAt: Instant? = null
}

/** A web guest's answer to an invite from [address], until a signed-in user claims it by its [token] (or from nearby). */
class GuestRec(val token: String, val eventId: String, val name: String, val rsvp: String, val pending: Boolean, val createdAt: Instant, val address: String) {
    var claimedBy: String? = null
}

class SeriesRec(val id: String, var ownerId: String, var frequency: String, val timezone: String, val createdAt: Instant) {
    var untilDate: LocalDate? = null
    var stoppedAt: Instant? = null
}

class Msg(val id: String, val eventId: String, val kind: String, var body: String, val authorId: String?, val createdAt: Instant) {
    val reactions = LinkedHashMap<String, MutableSet<String>>()
    var attachmentIds: List<String> = emptyList()
    var editedAt: Instant? = null
    var deleted = false
    var replyToId: String? = null
    var systemKind: String? = null
    var systemData: Map<String, JsonElement>? = null
    var sticker: String? = null
    var clientMsgId: String? = null
}

class Att(val id: String, val eventId: String, val uploaderId: String, val kind: String, val createdAt: Instant) {
    var fileName: String? = null
    var mime: String? = null
    var size: Long? = null
    var width: Int? = null
    var height: Int? = null
    var durationMs: Int? = null
    var waveform: List<Int>? = null
    var lat: Double? = null
    var lon: Double? = null
    var placeName: String? = null
    var key: String? = null
    var previewKey: String? = null
    var messageId: String? = null
    val playedBy = mutableSetOf<String>()
}

class AlbumRec(val id: String, val eventId: String, val attachmentId: String, val authorId: String, val messageId: String?, val createdAt: Instant)

class PollRec(
    val id: String, val eventId: String, val kind: String, val question: String, val multiple: Boolean,
    val allowSuggestions: Boolean, val createdBy: String, val createdAt: Instant,
) {
    var closedAt: Instant? = null
    var chosenOptionId: String? = null
    val options = mutableListOf<OptionRec>()
}

class OptionRec(val id: String, val label: String, val startsAt: Instant?, val place: PollOptionPlace?, val createdBy: String) {
    val voters = linkedSetOf<String>()
}

class CheckItem(val id: String, val eventId: String, var title: String, var position: Int, val createdBy: String) {
    var assigneeId: String? = null
    var done = false
}

class ExpenseRec(val id: String, val eventId: String, val paidBy: String, val amount: Int, val title: String, val checklistItemId: String?, val createdAt: Instant)

class PaymentRec(val id: String, val eventId: String, val from: String, val to: String, val amount: Int, val markedAt: Instant) {
    var received = false
}

class FriendReq(val id: String, val fromId: String, val toId: String, val createdAt: Instant) {
    var status = "pending"
}

class PlaceRec(val id: String, val ownerId: String, val createdAt: Instant) {
    var name = ""
    var address = ""
    var lat: Double? = null
    var lon: Double? = null
    var kind: PlaceKind? = null
    var details: PlaceDetails? = null
    var deleted = false
}

class ReviewRec(val id: String, val placeId: String, val authorId: String, val createdAt: Instant) {
    var rating = 0
    var body = ""
    var tags: List<ReviewTag> = emptyList()
    var eventId: String? = null
    var updatedAt: Instant = createdAt
}

class WishRec(val id: String, val ownerId: String, val createdAt: Instant) {
    var title = ""
    var note = ""
    var placeId: String? = null
    var visible = false
}

class ReportRec(val id: String, val reporterId: String, val targetType: String, val targetId: String, val reason: String, val comment: String?, val createdAt: Instant)

class SupportMsgRec(val id: String, val fromStaff: Boolean, val text: String, val createdAt: Instant)

class ThreadRec(val id: String, val number: Long, val userId: String, val kind: SupportKind, val createdAt: Instant) {
    var status = SupportStatus.new
    var updatedAt = createdAt
    var appVersion: String? = null
    var device: String? = null
    val screenshots = mutableListOf<String>()
    val messages = mutableListOf<SupportMsgRec>()
}

object Store {
    var accessTtl: Duration = 15.minutes
    var publicBase = "http://127.0.0.1:8080"

    val users = LinkedHashMap<String, User>()
    val sessions = LinkedHashMap<String, Session>()
    val codes = HashMap<String, CodeTicket>()
    val uploads = HashMap<String, Upload>()
    val devices = LinkedHashMap<String, DeviceRec>()
    val events = LinkedHashMap<String, EventRec>()
    val joinRequests = LinkedHashMap<String, JoinReq>()
    val invites = LinkedHashMap<String, InviteRec>()
    /** Web guests' answers by their guest token. */
    val guests = LinkedHashMap<String, GuestRec>()
    /** Forms the bot handed over, by their code. */
    val drafts = LinkedHashMap<String, DraftForm>()
    val series = LinkedHashMap<String, SeriesRec>()
    val messages = LinkedHashMap<String, Msg>()
    val attachments = LinkedHashMap<String, Att>()
    val album = LinkedHashMap<String, AlbumRec>()
    val polls = LinkedHashMap<String, PollRec>()
    val checklist = LinkedHashMap<String, CheckItem>()
    val expenses = LinkedHashMap<String, ExpenseRec>()
    val payments = LinkedHashMap<String, PaymentRec>()
    /** userId -> (friend's userId -> friends since). */
    val friends = HashMap<String, MutableMap<String, Instant>>()
    val friendRequests = LinkedHashMap<String, FriendReq>()
    /** userId -> users they blocked. */
    val blocks = HashMap<String, MutableSet<String>>()
    val places = LinkedHashMap<String, PlaceRec>()
    /** userId -> favourite place ids. */
    val favorites = HashMap<String, MutableSet<String>>()
    val reviews = LinkedHashMap<String, ReviewRec>()
    val wishlist = LinkedHashMap<String, WishRec>()
    val reports = LinkedHashMap<String, ReportRec>()
    val threads = LinkedHashMap<String, ThreadRec>()
    /** "userId/Idempotency-Key" of a create call -> the id it created. */
    val created = HashMap<String, String>()

    fun reset() = tx {
        listOf(users, sessions, codes, uploads, devices, events, joinRequests, invites, guests, drafts, series, messages,
            attachments, album, polls, checklist, expenses, payments, friends, friendRequests, blocks,
            places, favorites, reviews, wishlist, reports, threads, created).forEach { it.clear() }
    }
}
