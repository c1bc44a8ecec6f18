package com.jaltabex.presskit.Models.realm

import io.realm.RealmObject

/**
 * The refresh token, kept as the only RealmToken of "Presskit.library.intenal".
 */
open class RealmToken : RealmObject() {
    var refreshToken: String? = null
}
