package ru.cyrorio.app

// Конфигурация сборки: адреса бэкенда обязательны, остальное имеет значения по умолчанию.
class AppConfig(
    val apiBaseUrl: String,
    val wsBaseUrl: String,
    val supportEmail: String = "support@app.example",
    val appVersion: String = "",
    val device: String = "",
) {
    /**
     * Fails at construction on a blank address, so misconfigured builds stop at startup.
     */
    init {
        require(apiBaseUrl.isNotBlank()) { "Адрес API не задан в конфигурации сборки" }
        require(wsBaseUrl.isNotBlank()) { "Адрес WebSocket не задан в конфигурации сборки" }
    }
}
