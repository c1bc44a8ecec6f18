/*
 * Passes press kit download callbacks on to Compose state. Progress values are written to
 * downloadProgress. Both completion callbacks clear isDownloading and reset progress to 0, which
 * hides the progress ring and lets DownloadClickAction start a new download.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.runtime.MutableState
import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKDelegate
import com.jaltabex.presskit.Models.PKError

class DownloadDelegate(private val downloadProgress: MutableState<Float>, private val isDownloading: MutableState<Boolean>) : PKDelegate {
    override fun downloadProgressUpdated(progress: Float) {
        println("progress = $progress")
        downloadProgress.value = progress
    }

    override fun downloadCompleted(mode: Mode, partial: Boolean) {
        println("downloadCompleted delegate via")
        isDownloading.value = false
        downloadProgress.value = 0f
    }

    override fun downloadCompletedWithError(error: PKError) {
        println("downloadCompletedWithError ici")
        isDownloading.value = false
        downloadProgress.value = 0f
    }
}
