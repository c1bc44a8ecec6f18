package com.jaltabex.presskit.Models;

/**
 * Callback pair: succeed receives a result of type T, and failed receives an error of type U.
 */
public interface completionHandler<T, U> {
    void succeed(T result);
    void failed(U error);
}
