/*
 * Holds one article's text fields for Gson, each mapped by @SerializedName to its JSON key and
 * defaulting to an empty string.
 */
package com.jaltabex.presskit.PressReader.Article

import com.google.gson.annotations.SerializedName

class Article {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("article")
    var article: String = ""

    @SerializedName("thumbnail")
    var thumbnail: String = ""

    @SerializedName("page")
    var page: String = ""

    @SerializedName("words")
    var words: String = ""
}
