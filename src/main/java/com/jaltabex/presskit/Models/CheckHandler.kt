package com.jaltabex.presskit.Models

internal class CheckHandler (private val completionHandler: completionHandler<String, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This class is to handle the complete api return and pass on the raw response body
    // CheckHandler for Check function
    // Parameters are a completionHandler to handle the error or return results

    override fun invoke(it: Pair<Int, String>) {
        // On 204 the raw body, normally empty, is passed on as the result string.
        if(it.first == 204){
            this.completionHandler.succeed(it.second)
        }
    }
}
