/*
 * Declares an argument-free navigation destination that shows MagazinesListScreen under the fixed
 * route "magazines_list_screen".
 */
package digital.vialife.myviapresse.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import digital.vialife.myviapresse.ui.screens.MagazinesListScreen

public object MagazinesListScreenDestination : DirectionDestination {

    public operator fun invoke(): MagazinesListScreenDestination = this

    override val baseRoute: String = "magazines_list_screen"

    override val route: String = baseRoute

    /**
     * Content runs inside the destination scope, which supplies destinationsNavigator so the
     * screen can navigate onward.
     */
    @Composable
    override fun DestinationScope<Unit>.Content() {
        MagazinesListScreen(
            navigator = destinationsNavigator
        )
    }
}
