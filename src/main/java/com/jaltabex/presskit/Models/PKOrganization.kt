package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName

/**
 * Not Serializable, unlike PKIssue; both fields stay empty when keys are absent.
 */
class PKOrganization {
    @SerializedName("login")
    var login:String = ""
    @SerializedName("name")
    var name:String = ""
}
