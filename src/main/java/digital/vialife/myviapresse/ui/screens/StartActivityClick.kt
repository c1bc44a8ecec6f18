/*
 * Click handler that prints a line, then starts the stored intent through the held context.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.content.Intent

internal class StartActivityClick(private val context: Context, private val intentMention: Intent) : () -> Unit {
    override fun invoke() {
        println("Item at  test")
        context.startActivity(intentMention)
    }
}
