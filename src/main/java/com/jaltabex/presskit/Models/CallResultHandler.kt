/*
 * Sorts the (status code, body) pair from a PressAPI2 call into success, token refresh, HTTP error
 * or generic API error for the caller's handler. It keeps every argument of the original request
 * so that, on status 440, a CallRetryCompletionHandler can repeat the same call.
 * PressAPI2.didTryRefresh is shared with HttpErrorRefreshCompletionHandler and allows one refresh
 * attempt until a refresh succeeds.
 */
package com.jaltabex.presskit.Models

import com.jaltabex.presskit.Models.Configuration.Method
import com.jaltabex.presskit.R

internal class CallResultHandler(
    private val completionHandler: completionHandler<Pair<Int, String>, PKError>,
    private val expectingCode: Int,
    private val road: String,
    private val title: PKTitle?,
    private val methode: Method,
    private val withAuthorization: Boolean,
    private val parameters: Map<String, String>,
    private val filters: Map<String, String>
) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        println("itit")
        println(it)

        println(it.second.contains("<span"))
        println(it.second.contains("syntax error"))
        println(it.second.contains("<span") && it.second.contains("syntax error"))

        // A body that holds all three markers "<span", "syntax error" and "Parse error" is treated
        // as a server script error page. It fails with apiError whatever the status code is.
        if (it.second.contains("<span") && it.second.contains("syntax error") && it.second.contains(
                "Parse error"
            )
        ) {
            val error = PKError(
                PKErrorEnum.apiError,
                "${PressAPI2.context?.getString(R.string.APIError)}"
            )

            completionHandler.failed(error)
            return
        }

        // Checks run in this order: the expected code and 201 succeed, 440 triggers a refresh,
        // other 400–599 codes go to PressAPI2.isHTTPError, and anything else (for example 302)
        // fails with apiError.
        var code = it.first
        // With expectingCode 200, a 201 reply is still forwarded as success.
        if (code == this.expectingCode) {
            this.completionHandler.succeed(it)
        } else if (code == 201) {
            this.completionHandler.succeed(it)
        } else if (code == 440) {
            // Token has expired -> need refresh
            if (PressAPI2.didTryRefresh == false) {
                // We request a new token
                PressAPI2.isHTTPError(
                    it,
                    CallRetryCompletionHandler(
                        road = road,
                        title = title,
                        methode = methode,
                        withAuthorization = withAuthorization,
                        parameters = parameters,
                        filters = filters,
                        expectingCode = expectingCode,
                        completionHandler = completionHandler
                    )
                )
            } else {
                // We failed the refresh
                this.completionHandler.failed(
                    PKError(
                        PKErrorEnum.expiredSession,
                        "${PressAPI2.context?.getString(R.string.ExpiredSession)}"
                    )
                )
            }

            // The flag is set after either branch. Any further 440 fails with expiredSession until
            // HttpErrorRefreshCompletionHandler clears the flag.
            PressAPI2.didTryRefresh = true
        } else if (code >= 400 && code < 600) {
            // something went wrong from the server
            PressAPI2.isHTTPError(it, this.completionHandler)
        } else {
            // something went wrong with the app
            this.completionHandler.failed(
                PKError(
                    PKErrorEnum.apiError,
                    "${PressAPI2.context?.getString(R.string.APIError)}"
                )
            )
        }
    }
}
