/*
 * Acts as a click handler that navigates the NavController to the "login" route.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.navigation.NavController

internal class NavigateToLoginAction(private val navController: NavController) : Function0<Unit> {
    override fun invoke() {
        navController.navigate(route = "login")
    }
}
