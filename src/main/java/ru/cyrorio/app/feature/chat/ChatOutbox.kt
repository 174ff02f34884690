package ru.cyrorio.app.feature.chat
