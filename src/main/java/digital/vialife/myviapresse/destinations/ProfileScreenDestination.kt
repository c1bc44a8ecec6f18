/*
 * Declares an argument-free navigation destination that shows ProfileScreen under the fixed route
 * "profile_screen".
 */
package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import digital.vialife.myviapresse.ui.screens.ProfileScreen

public object ProfileScreenDestination : DirectionDestination {

    public operator fun invoke(): ProfileScreenDestination = this

    override val baseRoute: String = "profile_screen"

    override val route: String = baseRoute

    /**
     * Only the navigator is passed, because the Unit type parameter means this destination carries
     * no arguments.
     */
    @Composable
    override fun DestinationScope<Unit>.Content() {
        ProfileScreen(
            navigator = destinationsNavigator
        )
    }
}
