/*
 * Lists the three states a code field can take: typing, error or expired.
 */
package ru.cyrorio.app.core.designsystem

enum class CodeFieldState { Typing, Error, Expired }
