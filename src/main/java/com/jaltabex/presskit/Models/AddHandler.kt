package com.jaltabex.presskit.Models

internal class AddHandler (private val completionHandler: completionHandler<Boolean, PKErrortmp>) : (Pair<Int, String>) -> Unit {

    // This class is to handle the complete api return
    // AddHandler for Add function
    // Parameters are a completionHandler to handle the error or return results

    override fun invoke(it: Pair<Int, String>) {

        // Statuses 204, 202 and 409 all report success, so a conflict counts as added; other
        // statuses call nothing.
        when(it.first){
            204 ->{
                this.completionHandler.succeed(true)
            }
            202 ->{
                this.completionHandler.succeed(true)
            }
            409 ->{
                this.completionHandler.succeed(true)
            }
        }

    }
}
