package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Раздел «Расходы» бюджета.
 * @param total сумма расходов бюджета
 * @param share доля на человека
 * @param sharers число человек, между которыми делится
 * @param guests число гостей
 * @param people участники
 * @param expenses расходы
 * @param transfers переводы для расчёта долгов
 * @param myRequisites реквизиты для перевода или null
 */
@Serializable
data class Split(
    val total: Int,
    val share: Int,
    val sharers: Int,
    val guests: Int,
    val people: List<SplitPerson>,
    val expenses: List<Expense>,
    val transfers: List<Transfer>,
    @SerialName("my_requisites") val myRequisites: Requisites?,
)
