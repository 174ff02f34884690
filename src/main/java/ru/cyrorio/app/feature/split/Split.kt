package ru.cyrorio.app.feature.split

/**
 * Неизменяемый вид общего расхода.
 *
 * [total] — общий расход, [share] — доля на одного, [sharers] — сколько человек делят
 * расход, [people] — участники, [transfers] — переводы между ними.
 */
data class Split(
    val total: Int,
    val share: Int,
    val sharers: Int,
    val people: List<SplitPerson>,
    val expenses: List<Expense>,
    val transfers: List<Transfer>,
    val myRequisites: Requisites?,
    /** Сколько гостей в складчине. */
    val guests: Int = 0,
) {
    fun person(id: String): SplitPerson? = people.find { it.id == id }

    /** Переводы от этого человека, которые получатель ещё не подтвердил. */
    fun myDebts(me: String): List<Transfer> =
        transfers.filter { it.from == me && it.status != TransferStatus.Received }

    /** Переводы этому человеку. */
    fun incoming(me: String): List<Transfer> = transfers.filter { it.to == me }

    /**
     * Если [sent] отправлен, а у получателя есть встречный ожидающий перевод —
     * сумма этого перевода, иначе null.
     */
    fun overpaid(sent: Transfer): Int? {
        // Only a Sent transfer is checked. The first Pending transfer going the opposite way
        // supplies the amount.
        if (sent.status != TransferStatus.Sent) return null
        return transfers
            .find { it.from == sent.to && it.to == sent.from && it.status == TransferStatus.Pending }
            ?.amount
    }

    val confirmed: Int get() = transfers.count { it.status == TransferStatus.Received }
    /**
     * An empty transfer list counts as not settled, so Empty never reads as settled.
     */
    val settled: Boolean get() = transfers.isNotEmpty() && confirmed == transfers.size

    /**
     * An unknown id gives 0, the same as a person who paid nothing.
     */
    fun paid(id: String): Int = person(id)?.paid ?: 0

    companion object {
        val Empty = Split(0, 0, 0, emptyList(), emptyList(), emptyList(), null)
    }
}
