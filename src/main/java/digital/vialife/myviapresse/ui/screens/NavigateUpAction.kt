/*
 * Acts as a click handler that navigates up one level through the DestinationsNavigator.
 */
package digital.vialife.myviapresse.ui.screens

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal class NavigateUpAction(private val navigator: DestinationsNavigator) : Function0<Unit> {
    override fun invoke() {
        navigator.navigateUp()
    }
}
