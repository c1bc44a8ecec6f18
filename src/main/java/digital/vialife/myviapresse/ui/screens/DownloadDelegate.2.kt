package digital.vialife.myviapresse.ui.screens

import androidx.compose.runtime.MutableState

import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKDelegate
import com.jaltabex.presskit.Models.PKError

/**
 * Copies download callbacks into Compose state, so composables reading these values recompose.
 */
class DownloadDelegate(
    private val downloadProgressDelegate: MutableState<Float>,
    private val isDownloading: MutableState<Boolean>
) : PKDelegate {
    override fun downloadProgressUpdated(progress: Float) {
        println("progress = $progress")
        downloadProgressDelegate.value = progress
    }

    /**
     * Success and error both clear isDownloading and reset progress to 0, so readers see the same
     * end state either way.
     */
    override fun downloadCompleted(mode: Mode, pk_GetStatus: Boolean) {
        println("downloadCompleted delegate via")
        isDownloading.value = false
        downloadProgressDelegate.value = 0f
    }

    override fun downloadCompletedWithError(error: PKError) {
        println("downloadCompletedWithError ici")
        isDownloading.value = false
        downloadProgressDelegate.value = 0f
    }
}
