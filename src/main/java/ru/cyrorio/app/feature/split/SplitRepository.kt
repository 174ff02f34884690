package ru.cyrorio.app.feature.split

import ru.cyrorio.app.feature.events.Person

private fun ru.cyrorio.api.model.Split.toModel(): Split = Split(
    total = total,
    share = share,
    sharers = sharers,
    people = people.map {
        SplitPerson(
            id = it.userId,
            person = Person((if (!it.name.isNullOrBlank()) it.name else (it.username ?: "")), it.avatarUrl, it.isDeleted),
            going = it.going,
            excluded = it.excluded,
            guest = it.guest,
            paid = it.paid,
        )
    },
    expenses = expenses.map { Expense(it.id, it.paidBy, it.amount, it.title, it.checklistTitle, it.createdAt) },
    transfers = transfers.map { it.toModel() },
    myRequisites = myRequisites?.toModel(),
    guests = guests,
)

private fun ru.cyrorio.api.model.Transfer.toModel(): Transfer = Transfer(
    fromUserId = fromUserId,
    toUserId = toUserId,
    amount = amount,
    status = when (status) {
        ru.cyrorio.api.model.Transfer.Status.pending -> TransferStatus.Pending
        ru.cyrorio.api.model.Transfer.Status.sent -> TransferStatus.Sent
        ru.cyrorio.api.model.Transfer.Status.received -> TransferStatus.Received
        // The generated catch-all for unrecognised status values maps to Unknown instead of
        // failing.
        ru.cyrorio.api.model.Transfer.Status.unknown_default_open_api -> TransferStatus.Unknown
    },
    paymentId = paymentId,
    markedAt = markedAt,
    requisites = requisites?.toModel(),
)

private fun ru.cyrorio.api.model.Requisites.toModel(): Requisites = Requisites(
    phone = phone,
    bank = Bank.entries.firstOrNull { it.name.lowercase() == bank.value } ?: Bank.Other,
    name = name,
)

/**
 * first throws if no API bank value equals the lowercased name.
 */
internal fun Bank.toApi(): ru.cyrorio.api.model.Bank =
    ru.cyrorio.api.model.Bank.entries.first { it.value == name.lowercase() }
