/*
 * Declares an argument-free navigation destination that shows LoginScreen under the fixed route
 * "login_screen".
 */
package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import digital.vialife.myviapresse.ui.screens.LoginScreen

public object LoginScreenDestination : DirectionDestination {

    public operator fun invoke(): LoginScreenDestination = this

    override val baseRoute: String = "login_screen"

    /**
     * With no arguments to append, the full route is identical to baseRoute.
     */
    override val route: String = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        LoginScreen(
            navigator = destinationsNavigator
        )
    }
}
