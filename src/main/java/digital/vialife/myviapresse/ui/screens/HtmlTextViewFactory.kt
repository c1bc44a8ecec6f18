/*
 * Creates a new, unconfigured TextView for the given Context on each call.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.widget.TextView

internal object HtmlTextViewFactory : Function1<Context, TextView> {
    override fun invoke(context: Context): TextView = TextView(context)
}
