/*
 * Account fields that Gson maps by their SerializedName keys. Each field stays an empty string
 * when its key is absent.
 */
package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PKAccount : Serializable {

    @SerializedName("first_name")
    var first_name: String = ""
    @SerializedName("last_name")
    var last_name: String=""
    @SerializedName("subscribed")
    var subscribed: String = ""
    @SerializedName("email")
    var email: String = ""


}
