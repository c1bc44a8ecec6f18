/*
 * Title object nested inside PKIssueSC. Its strings default to empty and category to an empty
 * array when keys are absent.
 */
package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PKTitle(
) : Serializable {
    @SerializedName("ref")
    var ref:String = ""
    @SerializedName("name")
    var name:String = ""
    @SerializedName("desc")
    var desc:String = ""
    @SerializedName("color")
    var color:String = ""
    @SerializedName("category")
    var category:Array<String> = emptyArray()
}
