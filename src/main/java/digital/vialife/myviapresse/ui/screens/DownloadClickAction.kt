/*
 * Starts a download of the issue unless one is already flagged as running. The flag is set before
 * the call, so repeated clicks start no second download.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.runtime.MutableState
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.Press

fun DownloadClickAction(isDownloading: MutableState<Boolean>, issue: PKIssue, downloadProgress: MutableState<Float>) {
    println("click download")
    if (!isDownloading.value) {
        isDownloading.value = true
        Press.downloadMag(issue, true, DownloadDelegate(downloadProgress, isDownloading))
    }
}
