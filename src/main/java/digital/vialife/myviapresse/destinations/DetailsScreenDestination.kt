/*
 * Defines the navigation destination of the details screen, whose only argument is a PKIssue.
 * Callers build a Direction with invoke. Navigation then matches it against route and decodes the
 * path segment with pKIssueNavType, and argsFrom or the content block read the issue back.
 */
package digital.vialife.myviapresse.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.jaltabex.presskit.Models.PKIssue
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import digital.vialife.myviapresse.navtype.pKIssueNavType
import digital.vialife.myviapresse.ui.screens.DetailsScreen
import digital.vialife.myviapresse.ui.screens.IssueNavArgs

public object DetailsScreenDestination : TypedDestination<IssueNavArgs> {

    /**
     * Unwraps the arguments so that both entry points build the same route.
     */
    override fun invoke(navArgs: IssueNavArgs): Direction = with(navArgs) {
        invoke(issue)
    }

    /**
     * The issue travels inside the route itself, serialized by pKIssueNavType.
     */
    public operator fun invoke(
        issue: PKIssue,
    ): Direction {
        return Direction(
            route = "$baseRoute/${pKIssueNavType.serializeValue(issue)}"
        )
    }

    override val baseRoute: String = "details_screen"

    /**
     * The placeholder name must match the navArgument below and the keys read in argsFrom.
     */
    override val route: String = "$baseRoute/{issue}"

    override val arguments: List<NamedNavArgument> get() = listOf(
        navArgument("issue") {
            type = pKIssueNavType
        }
    )

    @Composable
    override fun DestinationScope<IssueNavArgs>.Content() {
        // Destructures the single issue component of IssueNavArgs.
        val (issue) = navArgs
        DetailsScreen(
            navigator = destinationsNavigator,
            issue = issue
        )
    }

    /**
     * Both argsFrom overloads throw a RuntimeException when the issue is absent, so the screen
     * never opens without one.
     */
    override fun argsFrom(bundle: Bundle?): IssueNavArgs {
        return IssueNavArgs(
            issue = pKIssueNavType.safeGet(bundle, "issue") ?: throw RuntimeException("'issue' argument is mandatory, but was not present!"),
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): IssueNavArgs {
        return IssueNavArgs(
            issue = pKIssueNavType.get(savedStateHandle, "issue") ?: throw RuntimeException("'issue' argument is mandatory, but was not present!"),
        )
    }
}
