package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An API error that Gson fills from the JSON fields "key" and "desc"; both start empty.
 */
class apiError : Serializable {
    @SerializedName("key")
    var key: String = ""

    @SerializedName("desc")
    var desc: String = ""
}
