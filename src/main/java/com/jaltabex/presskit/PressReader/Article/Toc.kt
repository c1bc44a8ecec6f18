/*
 * Gson model that pairs a page string with the Article objects listed under it.
 */
package com.jaltabex.presskit.PressReader.Article

import com.google.gson.annotations.SerializedName

class Toc {
    @SerializedName("page")
    var page: String = ""

    @SerializedName("articles")
    var articles: ArrayList<Article> = ArrayList()

}
