/*
 * Holds a place to submit: a required name plus optional address, coordinates, kind and details.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

/**
 * Fields left out of the input decode as null through their defaults.
 */
@Serializable
public data class PlaceInput (

    public val name: String,

    public val address: String? = null,

    public val lat: Double? = null,

    public val lon: Double? = null,

    public val kind: PlaceKind? = null,

    public val details: PlaceDetails? = null

)
