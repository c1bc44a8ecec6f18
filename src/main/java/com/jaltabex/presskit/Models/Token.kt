/*
 * Gson fills token from the JSON field "token"; it stays empty when that field is missing.
 */
package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName

class Token {
    @SerializedName("token")
    val token: String = ""

}
