package com.jaltabex.presskit.other

/**
 * Class used for events that are supposed to be handled only one time.
 * Ex: error or success messages that only appear once and are then remove even if there are
 * multiple observers
 */
open class Event<out T>(private val data: T) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            // The flag is set before returning, so every later call from any observer gets null.
            hasBeenHandled = true
            this.data
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = data
}
