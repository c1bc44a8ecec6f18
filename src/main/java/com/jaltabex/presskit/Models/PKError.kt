package com.jaltabex.presskit.Models

/**
 * Pairs an error code with a description; both may be reassigned after creation.
 */
class PKError(var code: PKErrorEnum, var desc: String)
