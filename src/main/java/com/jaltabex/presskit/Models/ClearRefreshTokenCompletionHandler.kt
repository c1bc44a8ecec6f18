/*
 * Ends a request by wiping local PressAPI2 data through clearRealm, whether the request succeeded
 * or failed, and then reporting to the wrapped handler. Only success also deletes the downloads
 * folder under the app's files directory and reports true.
 */
package com.jaltabex.presskit.Models

import java.io.File

internal class ClearRefreshTokenCompletionHandler(
    private val completionHandler: completionHandler<Boolean, PKError>
) : completionHandler<Pair<Int, String>, PKError> {

    override fun failed(error: PKError?) {
        println("no")
        println(error?.getCode())
        println(error?.getDesc())
        println("end")

        // Local data is cleared here even though the server call failed.
        PressAPI2.clearRealm()
        val file = File("${PressAPI2.context?.filesDir?.absolutePath}" + File.separator + "downloads")
        this.completionHandler.failed(error)
    }

    override fun succeed(result: Pair<Int, String>?) {
        PressAPI2.clearRealm()

        // Clears temporary asset directory.
        val file = File("${PressAPI2.context?.filesDir?.absolutePath}" + File.separator + "downloads")
        PressAPI2.deleteRecursive(file)
        val data = result?.second

        println("$data")

        completionHandler.succeed(true)
    }
}
