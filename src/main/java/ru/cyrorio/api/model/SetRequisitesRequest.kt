/*
 * Request body pairing a phone number with a Bank; the name may be omitted.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
public data class SetRequisitesRequest (
  val phone: String,
  val bank: Bank,
  /** Имя получателя. */
  val name: String? = null,
)
