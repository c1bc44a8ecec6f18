/*
 * Reads the body of a status 200 response with Gson as a JSON array of PKIssue and passes that
 * array to the completion handler as it is.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson
import kotlin.Pair

internal class SelectionCallback(
        private val callback: completionHandler<Array<PKIssue>, PKErrortmp>
): (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        if(it.first==200) {
            var arrays = Gson().fromJson<Array<PKIssue>>(
                    it.second,
                    Array<PKIssue>::class.java
            )
            callback.succeed(arrays)
        }
    }
}
