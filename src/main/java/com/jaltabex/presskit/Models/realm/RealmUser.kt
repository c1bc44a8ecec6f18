package com.jaltabex.presskit.Models.realm

import io.realm.RealmObject

/**
 * The signed-in user, kept as the only RealmUser of "Presskit.library.info". subscribed holds the
 * text "true" or "false".
 */
open class RealmUser : RealmObject() {
    var login: String? = null
    var organization: String? = null
    var accessToken: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var countryCode: String? = null
    var phone: String? = null
    var subscribed: String? = null

    fun getsubscribed(): String? = subscribed
}
