// Backend stand-in: an event's polls, checklist, shared album and cost split.
package ru.cyrorio.backend

import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import ru.cyrorio.api.model.AddChecklistItemRequest
import ru.cyrorio.api.model.AddExpenseRequest
import ru.cyrorio.api.model.AddToAlbumRequest
import ru.cyrorio.api.model.AlbumItem
import ru.cyrorio.api.model.ChecklistItem
import ru.cyrorio.api.model.CreatePollRequest
import ru.cyrorio.api.model.ErrorCode
import ru.cyrorio.api.model.Expense
import ru.cyrorio.api.model.ListAlbum200Response
import ru.cyrorio.api.model.ListChecklist200Response
import ru.cyrorio.api.model.ListPolls200Response
import ru.cyrorio.api.model.MarkPaymentSentRequest
import ru.cyrorio.api.model.Poll
import ru.cyrorio.api.model.PollOption
import ru.cyrorio.api.model.PollOptionInput
import ru.cyrorio.api.model.PollOptionPlace
import ru.cyrorio.api.model.Split
import ru.cyrorio.api.model.SplitPerson
import ru.cyrorio.api.model.Transfer
import ru.cyrorio.api.model.UpdateChecklistItemRequest

private const val MAX_POLLS = 10
private const val MAX_OPTIONS = 12
private const val MAX_CHECKLIST = 50

fun CheckItem.toModel() = ChecklistItem(id, title, assigneeId, position, done, createdBy)

// Polls

private fun PollRec.toModel(viewer: String) = Poll(
    id = id, eventId = eventId, kind = wireEnum(kind), question = question, multiple = multiple,
    allowSuggestions = allowSuggestions, createdBy = createdBy, createdAt = createdAt, closedAt = closedAt,
    chosenOptionId = chosenOptionId, voterCount = options.flatMap { it.voters }.toSet().size,
    options = options.map { o ->
        PollOption(o.id, o.label, o.startsAt, null, o.place, o.createdBy, o.voters.size, viewer in o.voters, o.voters.toList())
    },
)

private fun poll(e: EventRec, id: String) = Store.polls[id]?.takeIf { it.eventId == e.id } ?: notFound(ErrorCode.poll_not_found)

private fun PollRec.mayManage(user: User, e: EventRec) {
    if (createdBy != user.id && e.ownerId != user.id) forbidden(ErrorCode.not_poll_author)
}

/** An option from its input, as the poll's kind wants it. */
private fun PollRec.option(input: PollOptionInput, author: User): OptionRec {
    val id = newId("o")
    val made = when (kind) {
        "date" -> OptionRec(id, input.startsAt?.toString() ?: invalid(ErrorCode.validation_failed, "starts_at", "Укажите дату и время варианта."), input.startsAt, null, author.id)
        "place" -> {
            val place = input.placeId?.let { pid ->
                val p = Store.places[pid]?.takeUnless { it.deleted } ?: notFound(ErrorCode.place_not_found)
                PollOptionPlace(p.id, p.name, p.address, p.lat, p.lon)
            } ?: input.newPlace?.let { PollOptionPlace(null, it.name, it.address, it.lat, it.lon) }
                ?: invalid(ErrorCode.validation_failed, "place", "Выберите место для варианта.")
            OptionRec(id, place.name, null, place, author.id)
        }
        else -> OptionRec(id, input.text?.trim()?.takeIf { it.isNotEmpty() } ?: invalid(ErrorCode.validation_failed, "text", "Введите текст варианта."), null, null, author.id)
    }
    if (options.any { it.label == made.label }) conflict(ErrorCode.poll_option_exists)
    if (options.size >= MAX_OPTIONS) conflict(ErrorCode.poll_options_full)
    return made
}

private fun OptionRec.systemJson() = buildJsonObject {
    put("label", label)
    startsAt?.let { put("starts_at", it.toString()) }
    place?.let { put("place_name", it.name) }
}

// Split

private fun EventRec.shares(userId: String): Int {
    val m = members[userId] ?: return 0
    if (m.rsvp != "going" || userId in excluded) return 0
    return if (m.plusOne) 2 else 1
}

private fun EventRec.split(viewer: User): Split {
    val expenses = Store.expenses.values.filter { it.eventId == id }
    val payments = Store.payments.values.filter { it.eventId == id }
    val total = expenses.sumOf { it.amount }
    val people = (going().map { it.userId } + expenses.map { it.paidBy } + excluded + payments.flatMap { listOf(it.from, it.to) }).distinct()
    val totalShares = people.sumOf { shares(it) }
    val share = if (totalShares == 0) 0 else total / totalShares
    val paid = people.associateWith { p -> expenses.filter { it.paidBy == p }.sumOf { it.amount } }
    // Who owes and who is owed; a marked payment is money already moved and stays listed as it is.
    val balance = people.associateWith { paid.getValue(it) - share * shares(it) }.toMutableMap()
    payments.forEach { balance[it.from] = balance.getValue(it.from) + it.amount; balance[it.to] = balance.getValue(it.to) - it.amount }
    val transfers = payments.map { y ->
        Transfer(
            fromUserId = y.from, toUserId = y.to, amount = y.amount,
            status = if (y.received) Transfer.Status.received else Transfer.Status.sent,
            paymentId = y.id, markedAt = y.markedAt, requisites = user(y.to).requisites,
        )
    }.toMutableList()
    // What is still owed, settled greedily from the largest debts.
    while (true) {
        val debtor = balance.filterValues { it < 0 }.minByOrNull { it.value } ?: break
        val creditor = balance.filterValues { it > 0 }.maxByOrNull { it.value } ?: break
        val amount = minOf(-debtor.value, creditor.value)
        balance[debtor.key] = debtor.value + amount
        balance[creditor.key] = creditor.value - amount
        transfers += Transfer(
            fromUserId = debtor.key, toUserId = creditor.key, amount = amount, status = Transfer.Status.pending,
            paymentId = null, markedAt = null, requisites = user(creditor.key).requisites,
        )
    }
    return Split(
        total = total, share = share, sharers = people.count { shares(it) > 0 },
        guests = people.count { members[it]?.plusOne == true && shares(it) > 0 },
        people = people.map { p ->
            val u = user(p)
            SplitPerson(
                p, u.username, u.name, u.avatarUrl(), u.deletionRequestedAt != null, members[p]?.rsvp == "going",
                p in excluded, paid.getValue(p), members[p]?.plusOne == true,
            )
        },
        expenses = expenses.map { x ->
            Expense(x.id, x.paidBy, x.amount, x.title, x.checklistItemId, x.checklistItemId?.let { Store.checklist[it]?.title }, x.createdAt)
        },
        transfers = transfers, myRequisites = viewer.requisites,
    )
}

// Album

private fun AlbumRec.toModel(viewer: String): AlbumItem {
    val a = Store.attachments.getValue(attachmentId).toModel(viewer)
    return AlbumItem(
        id = id, kind = wireEnum(a.kind.value), authorId = authorId, messageId = messageId, createdAt = createdAt,
        url = a.url, previewUrl = a.previewUrl, fileName = a.fileName, mimeType = a.mimeType, sizeBytes = a.sizeBytes,
        width = a.width, height = a.height, durationMs = a.durationMs, waveform = a.waveform, lat = a.lat, lon = a.lon,
        placeName = a.placeName, played = a.played,
    )
}

fun Route.listRoutes() {
    get("/v1/events/{id}/polls") {
        call.reply {
            val (me, e) = call.memberEvent()
            ListPolls200Response(Store.polls.values.filter { it.eventId == e.id }.map { it.toModel(me.id) })
        }
    }
    post("/v1/events/{id}/polls") {
        val req = call.body<CreatePollRequest>()
        call.reply {
            val (me, e) = call.memberEvent()
            e.active()
            if (req.kind == CreatePollRequest.Kind.unknown_default_open_api) invalid(ErrorCode.bad_value, "kind", "Неизвестный вид опроса.")
            val polls = Store.polls.values.filter { it.eventId == e.id }
            if (polls.size >= MAX_POLLS) conflict(ErrorCode.polls_full)
            if (req.kind != CreatePollRequest.Kind.custom && polls.any { it.kind == req.kind.value && it.closedAt == null }) {
                conflict(ErrorCode.poll_already_open)
            }
            val p = PollRec(
                newId("p"), e.id, req.kind.value, req.question?.trim().orEmpty(), req.multiple ?: true,
                req.allowSuggestions ?: false, me.id, now(),
            )
            req.options.orEmpty().forEach { p.options += p.option(it, me) }
            // With suggestions open a poll may start empty (the event form allows it); else options are needed.
            if (p.options.isEmpty() && !p.allowSuggestions) invalid(ErrorCode.validation_failed, "options", "Добавьте варианты ответа или разрешите предлагать свои.")
            Store.polls[p.id] = p
            systemMessage(
                e.id, "poll_started",
                nameData(me) + mapOf("poll_kind" to JsonPrimitive(p.kind), "question" to JsonPrimitive(p.question)),
            )
            p.toModel(me.id)
        }
    }
    put("/v1/events/{id}/polls/{pid}/votes") {
        val body = call.json()
        call.reply {
            val (me, e) = call.memberEvent()
            val p = poll(e, call.path("pid"))
            if (p.closedAt != null) conflict(ErrorCode.poll_closed)
            val ids = (body["option_ids"] as? JsonArray)?.map { it.jsonPrimitive.content } ?: invalid(ErrorCode.validation_failed, "option_ids", "Выберите вариант ответа.")
            if (!p.multiple && ids.size > 1) invalid(ErrorCode.single_choice)
            if (ids.any { id -> p.options.none { it.id == id } }) notFound(ErrorCode.poll_option_not_found)
            p.options.forEach { o -> if (o.id in ids) o.voters += me.id else o.voters -= me.id }
            p.toModel(me.id)
        }
    }
    post("/v1/events/{id}/polls/{pid}/options") {
        val input = call.body<PollOptionInput>()
        call.reply {
            val (me, e) = call.memberEvent()
            val p = poll(e, call.path("pid"))
            if (p.closedAt != null) conflict(ErrorCode.poll_closed)
            if (!p.allowSuggestions && p.createdBy != me.id && e.ownerId != me.id) forbidden(ErrorCode.suggestions_disabled)
            val o = p.option(input, me)
            p.options += o
            systemMessage(e.id, "poll_option_added", nameData(me) + mapOf("poll_kind" to JsonPrimitive(p.kind), "option" to o.systemJson()))
            p.toModel(me.id)
        }
    }
    delete("/v1/events/{id}/polls/{pid}/options/{oid}") {
        call.reply {
            val (me, e) = call.memberEvent()
            val p = poll(e, call.path("pid"))
            val o = p.options.firstOrNull { it.id == call.path("oid") } ?: notFound(ErrorCode.poll_option_not_found)
            if (o.createdBy != me.id) p.mayManage(me, e)
            if (p.closedAt != null) conflict(ErrorCode.poll_closed)
            p.options -= o
            p.toModel(me.id)
        }
    }
    post("/v1/events/{id}/polls/{pid}/close") {
        val body = call.json()
        call.reply {
            val (me, e) = call.memberEvent()
            val p = poll(e, call.path("pid"))
            p.mayManage(me, e)
            if (p.closedAt != null) conflict(ErrorCode.poll_closed)
            val chosen = body.str("option_id")?.let { id -> p.options.firstOrNull { it.id == id } ?: notFound(ErrorCode.poll_option_not_found) }
            p.closedAt = now()
            p.chosenOptionId = chosen?.id
            // The chosen date or place becomes the event's.
            if (chosen?.startsAt != null) { e.previousStartsAt = e.startsAt; e.startsAt = chosen.startsAt }
            chosen?.place?.let { place ->
                e.previousPlaceName = e.placeName
                e.placeId = place.placeId
                e.placeName = place.name
                e.address = place.address
                e.lat = place.lat
                e.lon = place.lon
            }
            systemMessage(
                e.id, "poll_closed",
                mapOf("question" to JsonPrimitive(p.question)) + (chosen?.let { mapOf("option" to it.systemJson()) } ?: emptyMap()),
            )
            p.toModel(me.id)
        }
    }
    delete("/v1/events/{id}/polls/{pid}") {
        call.reply {
            val (me, e) = call.memberEvent()
            poll(e, call.path("pid")).also { it.mayManage(me, e) }.let { Store.polls.remove(it.id) }
            Unit
        }
    }

    get("/v1/events/{id}/checklist") {
        call.reply {
            val (_, e) = call.memberEvent()
            val (items, next) = call.page(Store.checklist.values.filter { it.eventId == e.id }.sortedBy { it.position }, MAX_CHECKLIST)
            ListChecklist200Response(items.map { it.toModel() }, next)
        }
    }
    post("/v1/events/{id}/checklist") {
        val req = call.body<AddChecklistItemRequest>()
        call.reply {
            val (me, e) = call.memberEvent()
            val items = Store.checklist.values.filter { it.eventId == e.id }
            if (items.size >= MAX_CHECKLIST) conflict(ErrorCode.checklist_full)
            val title = req.title.trim().takeIf { it.isNotEmpty() } ?: invalid(ErrorCode.validation_failed, "title", "Введите, что нужно сделать.")
            CheckItem(newId("c"), e.id, title, (items.maxOfOrNull { it.position } ?: -1) + 1, me.id)
                .also { Store.checklist[it.id] = it }.toModel()
        }
    }
    patch("/v1/events/{id}/checklist/{cid}") {
        val req = call.body<UpdateChecklistItemRequest>()
        call.reply {
            val (me, e) = call.memberEvent()
            val item = Store.checklist[call.path("cid")]?.takeIf { it.eventId == e.id } ?: notFound(ErrorCode.checklist_item_not_found)
            req.title?.let {
                if (item.createdBy != me.id && e.ownerId != me.id) forbidden(ErrorCode.checklist_not_author)
                item.title = it.trim().takeIf { t -> t.isNotEmpty() } ?: invalid(ErrorCode.validation_failed, "title", "Введите, что нужно сделать.")
            }
            req.done?.let { item.done = it }
            req.assigneeId?.let {
                if (it !in e.members) invalid(ErrorCode.assignee_not_participant)
                item.assigneeId = it
            }
            if (req.clearAssignee == true) item.assigneeId = null
            item.toModel()
        }
    }
    delete("/v1/events/{id}/checklist/{cid}") {
        call.reply {
            val (me, e) = call.memberEvent()
            val item = Store.checklist[call.path("cid")]?.takeIf { it.eventId == e.id } ?: notFound(ErrorCode.checklist_item_not_found)
            if (item.createdBy != me.id && e.ownerId != me.id) forbidden(ErrorCode.checklist_not_author)
            Store.checklist.remove(item.id)
            Unit
        }
    }

    get("/v1/events/{id}/split") {
        call.reply { val (me, e) = call.memberEvent(); e.split(me) }
    }
    post("/v1/events/{id}/split/expenses") {
        val req = call.body<AddExpenseRequest>()
        val key = call.request.headers["Idempotency-Key"]
        call.reply {
            val (me, e) = call.memberEvent()
            if (createdBefore(me.id, key) == null) {
                if (req.amount <= 0) invalid(ErrorCode.validation_failed, "amount", "Сумма должна быть больше нуля.")
                if (req.title.isBlank()) invalid(ErrorCode.validation_failed, "title", "Введите, на что потрачено.")
                req.checklistItemId?.let { if (Store.checklist[it]?.eventId != e.id) notFound(ErrorCode.checklist_item_not_found) }
                val x = ExpenseRec(newId("x"), e.id, me.id, req.amount, req.title.trim(), req.checklistItemId, now())
                Store.expenses[x.id] = x
                rememberCreated(me.id, key, x.id)
            }
            e.split(me)
        }
    }
    delete("/v1/events/{id}/split/expenses/{xid}") {
        call.reply {
            val (me, e) = call.memberEvent()
            val x = Store.expenses[call.path("xid")]?.takeIf { it.eventId == e.id } ?: notFound(ErrorCode.expense_not_found)
            if (x.paidBy != me.id && e.ownerId != me.id) forbidden(ErrorCode.not_author)
            Store.expenses.remove(x.id)
            e.split(me)
        }
    }
    // Any member sets who shares the costs: the split's people sheet offers every switch to everyone.
    put("/v1/events/{id}/split/excluded/{uid}") {
        call.reply {
            val (me, e) = call.memberEvent()
            if (call.path("uid") !in e.members) notFound(ErrorCode.not_a_participant)
            e.excluded += call.path("uid")
            e.split(me)
        }
    }
    delete("/v1/events/{id}/split/excluded/{uid}") {
        call.reply {
            val (me, e) = call.memberEvent()
            e.excluded -= call.path("uid")
            e.split(me)
        }
    }
    post("/v1/events/{id}/split/payments") {
        val req = call.body<MarkPaymentSentRequest>()
        call.reply {
            val (me, e) = call.memberEvent()
            if (req.toUserId !in e.members) notFound(ErrorCode.not_a_participant)
            if (req.amount <= 0) invalid(ErrorCode.validation_failed, "amount", "Сумма должна быть больше нуля.")
            // A pair marks what it still owes, once per pending transfer.
            if (e.split(me).transfers.none { it.fromUserId == me.id && it.toUserId == req.toUserId && it.status == Transfer.Status.pending }) {
                conflict(ErrorCode.payment_already_marked)
            }
            PaymentRec(newId("y"), e.id, me.id, req.toUserId, req.amount, now()).also { Store.payments[it.id] = it }
            e.split(me)
        }
    }
    post("/v1/events/{id}/split/payments/{yid}/received") {
        call.reply {
            val (me, e) = call.memberEvent()
            val y = Store.payments[call.path("yid")]?.takeIf { it.eventId == e.id && it.to == me.id } ?: notFound(ErrorCode.payment_not_found)
            y.received = true
            e.split(me)
        }
    }
    delete("/v1/events/{id}/split/payments/{yid}") {
        call.reply {
            val (me, e) = call.memberEvent()
            // The sender takes the mark back; the recipient answers "not received".
            val y = Store.payments[call.path("yid")]?.takeIf { it.eventId == e.id && me.id in setOf(it.from, it.to) } ?: notFound(ErrorCode.payment_not_found)
            if (y.received) conflict(ErrorCode.payment_confirmed)
            Store.payments.remove(y.id)
            e.split(me)
        }
    }

    get("/v1/events/{id}/album") {
        call.reply {
            val (me, e) = call.memberEvent()
            val (items, next) = call.page(Store.album.values.filter { it.eventId == e.id }.reversed(), 60)
            ListAlbum200Response(items.map { it.toModel(me.id) }, next)
        }
    }
    post("/v1/events/{id}/album") {
        val req = call.body<AddToAlbumRequest>()
        call.reply {
            val (me, e) = call.memberEvent()
            val atts = req.attachmentIds.map { id ->
                Store.attachments[id]?.takeIf {
                    it.eventId == e.id && it.kind in setOf("image", "video") && Store.uploads[it.key]?.bytes != null
                } ?: invalid(ErrorCode.invalid_album_attachment)
            }
            atts.filter { a -> Store.album.values.none { it.attachmentId == a.id } }.forEach { a ->
                AlbumRec(newId("l"), e.id, a.id, me.id, a.messageId, now()).also { Store.album[it.id] = it }
            }
            Unit
        }
    }
    delete("/v1/events/{id}/album/{lid}") {
        call.reply {
            val (me, e) = call.memberEvent()
            val item = Store.album[call.path("lid")]?.takeIf { it.eventId == e.id } ?: notFound(ErrorCode.album_item_not_found)
            if (item.authorId != me.id && e.ownerId != me.id) forbidden(ErrorCode.not_album_author)
            Store.album.remove(item.id)
            Unit
        }
    }
}
