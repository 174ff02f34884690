/*
 * Names the form section that an Edit mode can ask to open first.
 */
package ru.cyrorio.app.feature.eventform

enum class FormOpen { Cover, Repeat, Place }
