package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable, like PKUser that holds it; both fields stay empty when keys are absent.
 */
class PKOrganization : Serializable {
    @SerializedName("login")
    var login:String = ""
    @SerializedName("name")
    var name:String = ""
}
