/*
 * Finishes a sign-in that yields a PKUserSC. The body is parsed, the user's tokens and
 * organization and account names are stored through PressAPI2, and user info is requested before
 * the wrapped callback is told. Errors are printed and passed on.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

/**
 * Sign in s c completion
 *
 * @param callback completionHandler
 */
class SignInSCCompletion(private val callback: completionHandler<PKUserSC, PKError> ): completionHandler<Pair<Int, String>, PKError>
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
        println (result?.second)
        val gson = Gson()

        val user = gson.fromJson(result?.second.toString(), PKUserSC::class.java)
        println("here")
        PressAPI2.addRealmUser(user.access_token,  user.organization.name, user.organization.login, user.account.first_name, user.account.last_name)
        PressAPI2.addRefreshToken(refreshToken = user.refresh_token)
        // Unlike the PKUser sign-in, the pair's first value is not checked here.
        PressAPI2.getUserInfo()

        this.callback.succeed(user)
    }

}
