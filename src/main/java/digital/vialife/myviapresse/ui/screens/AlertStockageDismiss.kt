/*
 * Dismiss handler for the storage alert; it only sets the dialog state to hidden.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.runtime.MutableState

class AlertStockageDismiss(
    private val openDialog: MutableState<Boolean>
): () -> Unit {

    override fun invoke() {
        openDialog.value = false
    }
}
