package com.jaltabex.presskit.other

/**
 * Status of a Resource: successful, failed or still in progress
 */
enum class Status {
    SUCCESS,
    ERROR,
    /**
     * LOADING may still carry data, because Resource.loading accepts it.
     */
    LOADING
}
