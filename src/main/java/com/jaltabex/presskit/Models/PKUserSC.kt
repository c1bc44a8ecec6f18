/*
 * Holds a user record like PKUser but without the is_new, is_subscriber, country_code and phone
 * keys, and with issue typed as PKIssueSC; Gson fills it by the annotated keys.
 */
package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PKUserSC : Serializable {
    /**
     * Also defaults to 1, so a missing user_id reads as user 1.
     */
    @SerializedName("user_id")
    var user_id = 1

    @SerializedName("token")
    var token = ""

    @SerializedName("email")
    var email = ""

    @SerializedName("first_name")
    var first_name = ""

    @SerializedName("last_name")
    var last_name = ""

    @SerializedName("user_key")
    var user_key = ""

    @SerializedName("organization")
    var organization: PKOrganization = PKOrganization()

    @SerializedName("issue")
    var issue: PKIssueSC = PKIssueSC()

    @SerializedName("login")
    var login: String = ""

    @SerializedName("refresh_token")
    var refresh_token: String = ""

    @SerializedName("access_token")
    var access_token: String = ""

    @SerializedName("account")
    var account: PKAccount = PKAccount()

}
