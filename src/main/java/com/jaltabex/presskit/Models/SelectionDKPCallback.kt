/*
 * Takes a status and body pair, and on status 200 has Gson parse the body as a JSON array of
 * PKIssue, handing the array to the handler.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson
import kotlin.Pair

internal class SelectionDKPCallback(
        val callback: completionHandler<Array<PKIssue>, PKErrortmp>
) : (Pair<Int, String>) -> Unit {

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
