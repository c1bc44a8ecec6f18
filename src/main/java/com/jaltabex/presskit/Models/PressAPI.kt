/*
 * Hands calls on to PressAPI2 to save a JSON body under an issue key, store a signed-in user and
 * their refresh token, clear the stored data, and post an analytics event.
 */
package com.jaltabex.presskit.Models

import android.content.Context
import com.jaltabex.presskit.Models.Configuration.Method

/**
 * The older entry points that the function-type handlers call; each hands on to PressAPI2.
 */
internal object PressAPI {
    fun save(key: String, json: String, context: Context) {
        // Only the key is set on a fresh PKIssue before it is passed to PressAPI2.save.
        val issue = PKIssue()
        issue.key = key
        PressAPI2.save(issue, json, context)
    }

    fun saveUser(user: PKUser) {
        PressAPI2.addRealmUser(user.access_token, user.organization.name, user.organization.login, user.account.first_name, user.account.last_name)
        PressAPI2.addRefreshToken(user.refresh_token)
    }

    fun deleteALLUser() {
        PressAPI2.clearRealm()
    }

    fun analytics(analytic: String) {
        // Sent only when PressAPI2.canPerform() allows; 204 is given as the expected status, a
        // result goes to AnalyticsHandler, and failures are ignored.
        if (PressAPI2.canPerform()) {
            PressAPI2.call("analytics", null, Method.POST, true, mapOf("event" to analytic), mapOf(), 204, object : completionHandler<Pair<Int, String>, PKError> {
                override fun succeed(result: Pair<Int, String>?) {
                    if (result != null) AnalyticsHandler(result)
                }

                override fun failed(error: PKError?) {}
            })
        }
    }
}
