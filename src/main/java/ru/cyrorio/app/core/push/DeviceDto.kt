/*
 * Serializable device record whose id is serialized under the name device_id.
 */
package ru.cyrorio.app.core.push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceDto(@SerialName("device_id") val id: String)
