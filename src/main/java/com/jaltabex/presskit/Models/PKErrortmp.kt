/*
 * Holds a code string and an id. Init prints the code, then sets errorEnum to unknown and message
 * to empty.
 */
package com.jaltabex.presskit.Models

class PKErrortmp(
    var code: String,
    var id: Int
) {
    var errorEnum: PKErrorEnumtmp
    var message: String
    init {
        println("$code")
        errorEnum = PKErrorEnumtmp.unknown
        message = ""
    }
}
