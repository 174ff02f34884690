// Backend stand-in: sign-in by phone code, tokens, the signed-in user (me, consent, username,
// avatar, stats, deletion), requisites, notification settings and push devices.
// The code delivery service of the real backend is replaced by this server's log.
// Of the admin API it has only the ban (POST /v1/admin/users/{id}/ban) and the consent version a
// user accepted (POST /v1/admin/users/{id}/consent, as an older app version recorded it), and it
// has no admin accounts: those routes answer any caller on loopback, so a test can use them.
package ru.cyrorio.backend

import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import ru.cyrorio.api.model.AcceptConsentRequest
import ru.cyrorio.api.model.AdminBanUserRequest
import ru.cyrorio.api.model.CheckUsernameAvailable200Response
import ru.cyrorio.api.model.ConfirmAvatarUploadRequest
import ru.cyrorio.api.model.ConsentState
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.Me
import ru.cyrorio.api.model.NotificationSettingsPatch
import ru.cyrorio.api.model.PrepareAvatarRequest
import ru.cyrorio.api.model.Profile
import ru.cyrorio.api.model.RefreshTokensRequest
import ru.cyrorio.api.model.RegisterDeviceRequest
import ru.cyrorio.api.model.Requisites
import ru.cyrorio.api.model.SendCodeRequest
import ru.cyrorio.api.model.SendCodeResult
import ru.cyrorio.api.model.SetRequisitesRequest
import ru.cyrorio.api.model.Tokens
import ru.cyrorio.api.model.TopPerson
import ru.cyrorio.api.model.UpdateMeRequest
import ru.cyrorio.api.model.UserStats
import ru.cyrorio.api.model.VerifyCode200Response
import ru.cyrorio.api.model.VerifyCodeRequest
import kotlin.random.Random
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

const val CONSENT_VERSION = "2026-11-09"
private const val CODE_ATTEMPTS = 5
private val CODE_TTL = 5.minutes
private val RESEND_AFTER = 30.seconds
private val PHONE = Regex("^\\+\\d{10,15}$")
/** The requisites form's phone: +7 and the ten digits its phone field takes. */
private val REQUISITES_PHONE = Regex("^\\+7\\d{10}$")
/** What a device registration without its push parts says. */
const val PUSH_FAILED = "Не удалось включить уведомления на этом устройстве."
private val USERNAME = Regex("^[a-z][a-z0-9_]{2,31}$")
private val RESERVED = setOf("admin", "support", "root", "moderator", "system", "help", "api", "me")

@Serializable
private data class LogoutRequest(@SerialName("refresh_token") val refreshToken: String)

@Serializable
private data class DeviceId(@SerialName("device_id") val deviceId: String)

fun User.profile() = Profile(id, username, name, avatarUrl(), deletionRequestedAt != null)

fun User.avatarUrl(): String? = avatarKey?.let(::fileUrl)

fun User.toMe() = Me(
    id = id, username = username, name = name, bio = bio, avatarUrl = avatarUrl(), role = Me.Role.user,
    deletionRequestedAt = deletionRequestedAt, createdAt = createdAt,
)

/** This user, or 403 `account_banned` with its end while a ban holds. */
fun User.notBanned(): User {
    if (bannedAt != null && bannedUntil.let { it == null || it > now() }) {
        throw ApiFail(HttpStatusCode.Forbidden, ErrorCode.account_banned, banReason, bannedUntil = bannedUntil)
    }
    return this
}

/** Sets the consent version the user of [phone] has accepted, as if they had accepted an older one. */
fun RunningBackend.acceptedConsent(phone: String, version: String?) =
    tx { Store.users.values.first { it.phone == phone }.consentVersion = version }

fun user(id: String): User = Store.users[id] ?: notFound(ErrorCode.user_not_found)

private fun issueTokens(session: Session) {
    if (session.access.isNotEmpty()) session.older[session.access] = session.accessExpires
    session.access = "a_" + randomToken()
    session.refresh = "r_" + randomToken()
    session.accessExpires = now() + Store.accessTtl
}

private fun usernameProblem(name: String, me: User?): CheckUsernameAvailable200Response.Reason? = when {
    !USERNAME.matches(name) -> CheckUsernameAvailable200Response.Reason.format
    name in RESERVED -> CheckUsernameAvailable200Response.Reason.reserved
    Store.users.values.any { it.username == name && it !== me } -> CheckUsernameAvailable200Response.Reason.taken
    else -> null
}

private fun usernameFail(status: HttpStatusCode, code: ErrorCode): Nothing =
    throw ApiFail(status, code, sentence(code), field = "username")

fun Route.authRoutes() {
    post("/v1/auth/send-code") {
        val req = call.body<SendCodeRequest>()
        call.reply {
            if (!PHONE.matches(req.phone)) invalid(ErrorCode.invalid_phone)
            val last = Store.codes[req.phone]
            val wait = last?.let { (it.sentAt + RESEND_AFTER - now()).inWholeSeconds.toInt() + 1 } ?: 0
            if (last != null && last.sentAt + RESEND_AFTER > now()) {
                throw ApiFail(HttpStatusCode.TooManyRequests, ErrorCode.rate_limited, sentence(ErrorCode.rate_limited), retryAfter = wait)
            }
            val code = Random.nextInt(0, 1_000_000).toString().padStart(6, '0')
            Store.codes[req.phone] = CodeTicket(code, now(), now() + CODE_TTL, CODE_ATTEMPTS)
            log("sign-in code for ${req.phone}: $code")
            SendCodeResult(SendCodeResult.Channel.telegram)
        }
    }
    post("/v1/auth/verify") {
        val req = call.body<VerifyCodeRequest>()
        call.reply {
            val ticket = Store.codes[req.phone] ?: fail(HttpStatusCode.Gone, ErrorCode.code_expired)
            if (ticket.expires <= now()) {
                Store.codes.remove(req.phone)
                fail(HttpStatusCode.Gone, ErrorCode.code_expired)
            }
            if (ticket.code != req.code) {
                ticket.attemptsLeft--
                if (ticket.attemptsLeft <= 0) {
                    Store.codes.remove(req.phone)
                    fail(HttpStatusCode.TooManyRequests, ErrorCode.too_many_attempts)
                }
                throw ApiFail(HttpStatusCode.BadRequest, ErrorCode.code_invalid, sentence(ErrorCode.code_invalid), attemptsLeft = ticket.attemptsLeft)
            }
            Store.codes.remove(req.phone)
            val user = Store.users.values.firstOrNull { it.phone == req.phone }?.notBanned()
                ?: User(newId("u"), req.phone, now()).also { Store.users[it.id] = it }
            user.deletionRequestedAt = null
            val session = Session(user.id, "", now(), "")
            issueTokens(session)
            Store.sessions[newId("s")] = session
            VerifyCode200Response(session.access, session.refresh, Store.accessTtl.inWholeSeconds.toInt(), user.username == null)
        }
    }
    post("/v1/auth/refresh") {
        val req = call.body<RefreshTokensRequest>()
        call.reply {
            val session = Store.sessions.values.firstOrNull { it.refresh == req.refreshToken }
                ?: fail(HttpStatusCode.Unauthorized, ErrorCode.invalid_token, sentence(ErrorCode.unauthorized))
            issueTokens(session)
            Tokens(session.access, session.refresh)
        }
    }
    post("/v1/auth/logout") {
        val req = call.body<LogoutRequest>()
        call.reply { Store.sessions.values.removeIf { it.refresh == req.refreshToken }; Unit }
    }
    post("/v1/auth/logout-all") {
        call.reply { val me = call.me(); Store.sessions.values.removeIf { it.userId == me.id }; Unit }
    }

    post("/v1/admin/users/{id}/ban") {
        val req = call.body<AdminBanUserRequest>()
        call.reply {
            val u = user(call.path("id"))
            u.bannedAt = now()
            u.bannedUntil = req.until
            u.banReason = req.reason
            Unit
        }
    }
    post("/v1/admin/users/{id}/consent") {
        val p = call.json()
        call.reply { user(call.path("id")).consentVersion = p.str("version"); Unit }
    }

    get("/v1/users/username-available") {
        call.reply {
            val me = runCatching { call.me() }.getOrNull()
            val name = call.query("username").orEmpty()
            val reason = usernameProblem(name, me)
            val suggestions = if (reason == CheckUsernameAvailable200Response.Reason.taken) {
                (1..9).map { "$name$it" }.filter { usernameProblem(it, me) == null }.take(3)
            } else {
                null
            }
            CheckUsernameAvailable200Response(reason == null, reason, suggestions)
        }
    }
    get("/v1/users/me") { call.reply { call.me().toMe() } }
    patch("/v1/users/me") {
        val req = call.body<UpdateMeRequest>()
        call.reply {
            val me = call.me()
            req.username?.let { name ->
                if (name != me.username) {
                    // These errors name their field: the app shows them under the username.
                    when (usernameProblem(name, me)) {
                        CheckUsernameAvailable200Response.Reason.format -> usernameFail(HttpStatusCode.BadRequest, ErrorCode.username_format)
                        CheckUsernameAvailable200Response.Reason.reserved -> usernameFail(HttpStatusCode.Conflict, ErrorCode.username_reserved)
                        CheckUsernameAvailable200Response.Reason.taken -> usernameFail(HttpStatusCode.Conflict, ErrorCode.username_taken)
                        else -> Unit
                    }
                    me.username = name
                    me.usernameChangedAt = now()
                }
            }
            req.name?.let { me.name = it.trim() }
            req.bio?.let { me.bio = it }
            me.toMe()
        }
    }
    get("/v1/users/me/stats") {
        call.reply {
            val me = call.me()
            val year = now().toString().take(4)
            val mine = Store.events.values.filter { e ->
                !e.deleted && !e.cancelled && e.startsAt?.let { it <= now() && it.toString().startsWith(year) } == true &&
                    e.members[me.id]?.rsvp == "going"
            }
            val together = mine.flatMap { e -> e.members.values.filter { it.userId != me.id && it.rsvp == "going" }.map { it.userId } }
                .groupingBy { it }.eachCount()
            val top = together.maxByOrNull { it.value }?.let { (id, count) ->
                val u = user(id)
                TopPerson(u.username, u.name, u.avatarUrl(), count)
            }
            UserStats(mine.size, top)
        }
    }
    post("/v1/users/me/delete") {
        call.reply {
            val me = call.me()
            me.deletionRequestedAt = now()
            Store.sessions.values.removeIf { it.userId == me.id }
            log("account ${me.id} asked for deletion")
            Unit
        }
    }
    get("/v1/users/me/consent") {
        call.reply { val me = call.me(); ConsentState(CONSENT_VERSION, me.consentVersion, me.consentAt) }
    }
    post("/v1/users/me/consent") {
        val req = call.body<AcceptConsentRequest>()
        call.reply {
            val me = call.me()
            if (req.version != CONSENT_VERSION) invalid(ErrorCode.consent_version_unknown)
            me.consentVersion = req.version
            me.consentAt = now()
            Unit
        }
    }
    post("/v1/users/me/avatar") {
        val req = call.body<PrepareAvatarRequest>()
        call.reply {
            val me = call.me()
            if (req.mimeType == PrepareAvatarRequest.MimeType.unknown_default_open_api) invalid(ErrorCode.avatar_type_not_allowed)
            if (req.sizeBytes !in 1..MAX_IMAGE) invalid(ErrorCode.invalid_avatar_size)
            val ticket = newUpload(me.id, "avatar", req.mimeType.value, req.sizeBytes)
            ticket.toPrepareAvatar()
        }
    }
    put("/v1/users/me/avatar") {
        val req = call.body<ConfirmAvatarUploadRequest>()
        call.reply {
            val me = call.me()
            me.avatarKey = uploaded(req.objectKey, me.id, "avatar", ErrorCode.invalid_avatar_key).key
            Unit
        }
    }
    delete("/v1/users/me/avatar") { call.reply { call.me().avatarKey = null; Unit } }

    get("/v1/users/me/requisites") {
        call.reply { call.me().requisites ?: notFound(ErrorCode.requisites_not_found) }
    }
    put("/v1/users/me/requisites") {
        val req = call.body<SetRequisitesRequest>()
        call.reply {
            val me = call.me()
            if (!REQUISITES_PHONE.matches(req.phone)) {
                invalid(ErrorCode.validation_failed, "phone", "Введите номер телефона полностью: +7 и 10 цифр.")
            }
            Requisites(req.phone, req.bank, req.name?.takeIf { it.isNotBlank() } ?: me.name).also { me.requisites = it }
        }
    }
    get("/v1/notifications/settings") { call.reply { call.me().notifications } }
    patch("/v1/notifications/settings") {
        val p = call.body<NotificationSettingsPatch>()
        call.reply {
            val me = call.me()
            val n = me.notifications
            me.notifications = n.copy(
                newMessage = p.newMessage ?: n.newMessage,
                newParticipant = p.newParticipant ?: n.newParticipant,
                eventChanged = p.eventChanged ?: n.eventChanged,
                reminders = p.reminders ?: n.reminders,
                friendRequests = p.friendRequests ?: n.friendRequests,
                showMessagePreview = p.showMessagePreview ?: n.showMessagePreview,
            )
            me.notifications
        }
    }
    post("/v1/devices") {
        val req = call.json()
        call.reply {
            val me = call.me()
            val token = req.str("push_token") ?: invalid(ErrorCode.validation_failed, "push_token", PUSH_FAILED)
            val platform = req.str("platform") ?: invalid(ErrorCode.validation_failed, "platform", PUSH_FAILED)
            if (platform !in RegisterDeviceRequest.Platform.entries.map { it.value }) invalid(ErrorCode.bad_value, "platform", PUSH_FAILED)
            val device = Store.devices.values.firstOrNull { it.pushToken == token }
                ?.also { Store.devices.remove(it.id) }
            val rec = DeviceRec(device?.id ?: newId("d"), me.id, token, platform, req.str("app_version"))
            Store.devices[rec.id] = rec
            DeviceId(rec.id)
        }
    }
    delete("/v1/devices/{id}") {
        call.reply {
            val me = call.me()
            val d = Store.devices[call.path("id")]?.takeIf { it.userId == me.id } ?: notFound(ErrorCode.device_not_found)
            Store.devices.remove(d.id)
            Unit
        }
    }
}
