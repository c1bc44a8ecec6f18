/*
 * Acts as a click handler that starts the held subscribe Intent from the held Context.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.content.Intent

internal class SubscribeAction(
    private val context: Context,
    private val intentSubscribe: Intent
) : Function0<Unit> {
    override fun invoke() {
        context.startActivity(intentSubscribe)
    }
}
