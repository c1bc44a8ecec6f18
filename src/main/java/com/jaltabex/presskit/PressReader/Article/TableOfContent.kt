/*
 * Gson model whose toc list holds Toc entries, each of which holds Article objects; date is parsed
 * as an Int and defaults to zero.
 */
package com.jaltabex.presskit.PressReader.Article

import com.google.gson.annotations.SerializedName

class TableOfContent {
    @SerializedName("date")
    var date: Int = 0

    @SerializedName("key")
    var key: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("number")
    var number: String = ""

    @SerializedName("toc")
    var toc: ArrayList<Toc> = ArrayList()
}
