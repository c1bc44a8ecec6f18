/*
 * Finishes a sign-in. The JSON body is parsed into a PKUser, and its access token, organization
 * and account names and refresh token are stored through PressAPI2. User info is then requested
 * before the wrapped callback gets the user, and errors are printed and forwarded unchanged.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

/**
 * Sign in completion
 *
 * @param callback completionHandler
 */
class SignInCompletion(private val callback: completionHandler<PKUser, PKError> ):
    completionHandler<Pair<Int, String>, PKError>
{

    /**
     * Failed
     *
     * @param error PKError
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
     * @param result
     */
    override fun succeed(result: Pair<Int, String>?) {
        println (result?.second)
        val gson = Gson()

        val user = gson.fromJson(result?.second.toString(), PKUser::class.java)
        println("here")

        PressAPI2.addRealmUser(user.access_token,  user.organization.name, user.organization.login, user.account.first_name, user.account.last_name)
        PressAPI2.addRefreshToken(refreshToken = user.refresh_token)


            println("getUserInfo")
        println("code = ${result?.first}")
        // Only a first value of exactly 201 sets is_new, and any other value leaves whatever Gson
        // parsed.
        if (result?.first == 201)
        {
            user.is_new = true
        }
        println("isnew ${user.is_new}")

        PressAPI2.getUserInfo()
        this.callback.succeed(user)
    }

}
