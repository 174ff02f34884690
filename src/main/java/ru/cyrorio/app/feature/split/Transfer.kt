package ru.cyrorio.app.feature.split

import kotlin.time.Instant

/**
 * Amount is a plain Int. paymentId, markedAt and requisites may each be null.
 */
data class Transfer(
    val from: String,
    val to: String,
    val amount: Int,
    val status: TransferStatus,
    /** Идентификатор связанного платежа; может отсутствовать. */
    val paymentId: String?,
    val markedAt: Instant?,
    /** Реквизиты получателя `to` для перевода; может отсутствовать. */
    val requisites: Requisites?,
)
