/*
 * Confirm handler for the storage alert: it hides the dialog, then deletes the downloads folder
 * under the app's internal files directory.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File

class AlertStockageClearAction(
    private val openDialog: MutableState<Boolean>,
    private val context: Context
    ): () -> Unit {

    override fun invoke() {
        openDialog.value = false
        deleteRecursive(File("${context.filesDir?.absolutePath}${File.separator}downloads"))
    }
}
