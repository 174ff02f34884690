/*
 * Serializable requisites record; bank is encoded and decoded through BankSerializer.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Requisites(
    val phone: String,
    @Serializable(with = BankSerializer::class)
    val bank: Bank,
    val name: String
)
