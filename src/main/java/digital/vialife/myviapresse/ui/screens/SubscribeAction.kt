package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.content.Intent

import kotlin.jvm.internal.Ref

internal class SubscribeAction(
    private val context: Ref.ObjectRef<Context>,
    private val intentSubcribe: Intent
) : Function0<Unit> {
    override fun invoke() {
        // Reads the holder at click time, so whichever Context it holds then is used.
        context.element.startActivity(intentSubcribe)
    }
}
