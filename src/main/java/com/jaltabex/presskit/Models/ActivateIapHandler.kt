package com.jaltabex.presskit.Models

internal class ActivateIapHandler (private val completionHandler: completionHandler<Boolean, PKErrortmp>) : (Pair<Int, String>) -> Unit {

    // This class is to handle the complete api return
    // ActivateIapHandler for activate function
    // Parameters are a completionHandler to handle the error or return results

    override fun invoke(it: Pair<Int, String>) {
        // Activation counts only on 204 No Content, whose body is ignored; other statuses call
        // nothing.
        if(it.first == 204){
            this.completionHandler.succeed(true)
        }
    }
}
