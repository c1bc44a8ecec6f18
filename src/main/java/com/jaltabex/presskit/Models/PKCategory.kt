/*
 * A category's id and name, filled by Gson from the id and name keys.
 */
package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PKCategory(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = ""
) : Serializable
