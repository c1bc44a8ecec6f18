package com.jaltabex.presskit.Models

/**
 * T is the success result type and U is the error type.
 */
public interface completionHandler<T, U> {
    fun succeed(result: T)
    fun failed(error: U)
}
