/*
 * Enumerates the banks that a person's payment details can name, with Other for the rest.
 */
package ru.cyrorio.app.feature.split

enum class Bank { TBank, Sber, Alfa, Vtb, Ozon, Other }
