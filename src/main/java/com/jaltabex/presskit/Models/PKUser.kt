/*
 * Holds one user record that Gson maps to and from JSON by the snake_case key in each
 * SerializedName annotation; keys absent from the JSON keep the Kotlin defaults.
 */
package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PKUser : Serializable {
    @SerializedName("is_new")
    var is_new = false

    @SerializedName("is_subscriber")
    var is_subscriber = false

    /**
     * Defaults to 1 rather than 0, so a payload without user_id yields user 1.
     */
    @SerializedName("user_id")
    var user_id = 1

    @SerializedName("token")
    var token = ""

    @SerializedName("email")
    var email = ""

    /**
     * Nested objects start as fresh instances; only an explicit JSON null would leave them null
     * despite the non-null type.
     */
    @SerializedName("account")
    var account: PKAccount = PKAccount()

    @SerializedName("first_name")
    var first_name = ""

    @SerializedName("last_name")
    var last_name = ""

    @SerializedName("user_key")
    var user_key = ""

    @SerializedName("organization")
    var organization: PKOrganization = PKOrganization()

    @SerializedName("issue")
    var issue: PKIssue = PKIssue()

    @SerializedName("country_code")
    var country_code = ""

    @SerializedName("phone")
    var phone = ""

    @SerializedName("login")
    var login: String = ""

    @SerializedName("refresh_token")
    var refresh_token: String = ""

    @SerializedName("access_token")
    var access_token: String = ""

}
