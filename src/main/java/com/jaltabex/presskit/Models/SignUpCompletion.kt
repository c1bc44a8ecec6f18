/*
 * Completes sign-up. The JSON body becomes a PKUser whose tokens and organization and account
 * names are stored through PressAPI2, user info is requested, and the wrapped callback then
 * receives the user. Failures are printed and forwarded.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

/**
 * Sign up completion
 *
 * @param callback completionHandler
 */
class SignUpCompletion (private val callback: completionHandler<PKUser, PKError>): completionHandler<Pair<Int, String>, PKError>
{
    /**
     * Failed
     *
     * @param error : PKError
     */
    override fun failed(error: PKError?) {

        println("no")
        println(error?.code)
        println(error?.desc)
        println("end")

        this.callback.failed(error)
    }

    /**
     * Succeed
     *
     * @param result : Pair<Int, String>
     */
    override fun succeed(result: Pair<Int, String>?) {


        val gson = Gson()

        val user = gson.fromJson(result?.second.toString(), PKUser::class.java)

        println("here")
        PressAPI2.addRealmUser(user.access_token,  user.organization.name, user.organization.login, user.account.first_name, user.account.last_name)
        PressAPI2.addRefreshToken(refreshToken = user.refresh_token)

        PressAPI2.getUserInfo()
        // The shared didTryRefresh flag is reset before the caller is notified.
        PressAPI2.didTryRefresh = false
        this.callback.succeed(user)
    }

}
