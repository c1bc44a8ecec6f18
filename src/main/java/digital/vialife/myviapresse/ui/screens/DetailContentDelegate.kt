/*
 * Implements the press kit download callbacks by printing each event to standard output. Unlike
 * DownloadDelegate, it updates no Compose state and ignores the error it is given.
 */
package digital.vialife.myviapresse.ui.screens

import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKDelegate
import com.jaltabex.presskit.Models.PKError

// Only logs download events.
class DetailContentDelegate() : PKDelegate {

    override fun downloadProgressUpdated(progress: Float) {
        println("progress = $progress")
    }

    override fun downloadCompleted(mode: Mode, partial: Boolean) {
        println("downloadCompleted")
    }

    override fun downloadCompletedWithError(error: PKError) {
        println("downloadCompletedWithError ici")
    }
}
