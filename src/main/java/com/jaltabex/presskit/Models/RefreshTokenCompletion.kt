/*
 * Handles the result of a token refresh. On success it parses a PKUser, stores its new access
 * token, requests user info and then tells the wrapped callback. On failure it clears stored Realm
 * data before forwarding the error.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

/**
 * Refresh token completion
 *
 * @param callback completionHandler Refresh token completion
 */
class RefreshTokenCompletion (private val callback: completionHandler<PKUser, PKError>): completionHandler<Pair<Int, String>, PKError>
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
        println("fail tokenrefresh")

        // The stored data is cleared before the caller hears of the failure.
        PressAPI2.clearRealm()

        this.callback.failed(error)
    }

    /**
     * Succeed
     *
     * @param result : Pair<Int, String>
     */
    override fun succeed(result: Pair<Int, String>?) {
        println("succed tokenrefresh")
        val gson = Gson()

        val user : PKUser = gson.fromJson(result?.second, PKUser::class.java)

        println(result.toString())

        // Only the access token from the response is passed on for storage.
        PressAPI2.modifiRealmUserToken(access_token = user.access_token)
        PressAPI2.getUserInfo()
        this.callback.succeed(user)

        println(result?.second.toString())

    }


}
