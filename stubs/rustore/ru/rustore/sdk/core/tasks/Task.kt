// Stand-in for the RuStore SDK's task (the RuStore push SDK is not served by the Maven registry):
// a finished result or error, handed to the listeners the app adds. Only the members the app calls.
package ru.rustore.sdk.core.tasks

class Task<T> private constructor(private val value: T?, private val error: Throwable?) {

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> = apply {
        @Suppress("UNCHECKED_CAST")
        if (error == null) listener(value as T)
    }

    fun addOnFailureListener(listener: (Throwable) -> Unit): Task<T> = apply {
        if (error != null) listener(error)
    }

    companion object {
        fun <T> success(value: T): Task<T> = Task(value, null)
        fun <T> failure(error: Throwable): Task<T> = Task(null, error)
    }
}
