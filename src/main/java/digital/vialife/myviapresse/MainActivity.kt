/*
 * Sets up the Compose content: the theme wraps a navigation host, and the activity-scoped
 * LoginViewModel is provided through userState to everything composed beneath it.
 */
package digital.vialife.myviapresse

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import com.ramcosta.composedestinations.DestinationsNavHost
import digital.vialife.myviapresse.ui.theme.MyJaltabexTheme
import digital.vialife.myviapresse.viewmodel.LoginViewModel
import digital.vialife.myviapresse.viewmodel.userState

/**
 * The launcher: the app's screens in NavGraphs.root (starting at Login), with the LoginViewModel
 * that every screen reads through userState.
 */
class MainActivity : ComponentActivity() {

    /**
     * Scoped to the activity, so the same instance survives configuration changes.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MyJaltabexTheme {
                // Every destination inside the host reads this same instance from userState.
                CompositionLocalProvider(userState provides loginViewModel) {
                    DestinationsNavHost(navGraph = NavGraphs.root)
                }
            }
        }
    }
}
