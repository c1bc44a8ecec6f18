/*
 * Declares an argument-free navigation destination that shows HomeScreen under the fixed route
 * "home_screen".
 */
package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import digital.vialife.myviapresse.ui.screens.HomeScreen

public object HomeScreenDestination : DirectionDestination {

    /**
     * Calling the object like a function returns the same singleton, so it can be used directly as
     * a navigation direction.
     */
    public operator fun invoke(): HomeScreenDestination = this

    override val baseRoute: String = "home_screen"

    override val route: String = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        HomeScreen(
            navigator = destinationsNavigator
        )
    }
}
