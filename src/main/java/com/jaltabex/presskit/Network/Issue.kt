/*
 * Gson-mapped issue record whose serialized names match the property names, with defaults on every
 * property; the key alone builds cover image URLs at four fixed sizes.
 */
package com.jaltabex.presskit.Network

import com.google.gson.annotations.SerializedName

data class Issue (@SerializedName("key")
                          val key:String = "",
                  @SerializedName("name")
                  val name:String = "",
                  @SerializedName("number")
                  val number:String = "",
                  @SerializedName("date")
                  val date:Int = 0,
                  @SerializedName("sample")
                  val sample:Boolean = true,
                  @SerializedName("pages")
                  val pages:String = "",
                  @SerializedName("pdf")
                  val pdf:String = "",
                  @SerializedName("bg_color")
                  val bg_color:String = "",
                  @SerializedName("summary")
                  val summary:String = "",
                  @SerializedName("description")
                  val description:String = "",
                  @SerializedName("zoom_factor")
                  val zoom_factor:Int = 0
){


    /**
     * Appends the key and the size number to a fixed prefix, so key "abc" with MEDIUM gives a URL
     * ending in "cover-abc-480".
     */
    fun getCoverUrl(coverSize:CoverSize) :String{
        return "https://library.covers.example/cover-$key-${coverSize.size}"
    }
    /**
     * Only these four numbers can reach the URL, since callers must pick an enum constant rather
     * than pass an integer.
     */
    enum class CoverSize(val size:Int){
        TINY(100),
        SMALL(240),
        MEDIUM(480),
        LARGE(800)
    }
}
