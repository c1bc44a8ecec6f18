package com.jaltabex.presskit.other

/**
 * Data may accompany an error or loading state. The factories set a message only for errors.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    /**
     * Builds a resource for each status: successful, failed with a message, or still loading
     */
    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        /**
         * Error carries both the message and any data still available.
         */
        fun <T> error(message: String, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, message)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
