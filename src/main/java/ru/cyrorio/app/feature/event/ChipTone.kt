/*
 * Three tones a chip can take: Go, Neutral and Muted.
 */
package ru.cyrorio.app.feature.event

enum class ChipTone { Go, Neutral, Muted }
