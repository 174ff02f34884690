package ru.cyrorio.app.core.designsystem

/** Статус проверки nickname: допустимость и занятость. */
enum class UsernameStatus { None, Checking, Available, Taken, Invalid }
