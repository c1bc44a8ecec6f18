/*
 * Gson-mapped feature flags, each false when its key is absent. translation is a string array that
 * defaults to empty rather than null.
 */
package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PKOptions (
) : Serializable {
    @SerializedName("articles")
    var articles: Boolean = false
    @SerializedName("audio")
    var audio: Boolean = false
    @SerializedName("pdf")
    var pdf: Boolean = false
    @SerializedName("translate")
    var translate: Boolean = false
    @SerializedName("voice")
    var voice: Boolean = false
    @SerializedName("translation")
    var translation: Array<String> = emptyArray()
}
