package com.jaltabex.presskit.Models

internal class ResetPasswordHandler (private val completionHandler: completionHandler<Boolean, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This class is to handle the complete api return
    // ResetPasswordHandler for Reset password function
    // Parameters are a completionHandler to handle the error or return results

    override fun invoke(it: Pair<Int, String>) {
        println(it.first)
        // Statuses 200 to 209 succeed; any other, including transport-failure 0, succeeds with
        // false instead of failing.
        if (it.first > 199 && it.first < 210){
            this.completionHandler.succeed(true)
        } else {
            this.completionHandler.succeed(false)
        }
    }
}
