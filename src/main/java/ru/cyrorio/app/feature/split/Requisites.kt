package ru.cyrorio.app.feature.split

/** The person's own payment details: phone, bank and name. */
data class Requisites(
    val phone: String,
    val bank: Bank,
    val name: String,
)
