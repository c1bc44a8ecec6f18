/*
 * Click handler that, when invoked, prints a line to standard output and navigates to the contact
 * screen destination.
 */
package digital.vialife.myviapresse.ui.screens

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import digital.vialife.myviapresse.destinations.ContactScreenDestination

internal class NavigateToContactClick(private val navigator: DestinationsNavigator) : () -> Unit {
    override fun invoke() {
        println("Item at  test")
        navigator.navigate(ContactScreenDestination())
    }
}
