/*
 * Builds the account screen's list by adding four items in a fixed order to a lazy list scope. The
 * class is itself a function on LazyListScope, so a lazy list can take an instance as its content,
 * and every value it holds is passed unchanged to the item builders.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import digital.vialife.myviapresse.viewmodel.LoginViewModel

class AccountConnectedListContent(
    private val openDialog: MutableState<Boolean>,
    private val dirSize: String,
    private val thisColumn: ColumnScope,
    private val context: Context,
    private val intentMention: Intent,
    private val navigator: DestinationsNavigator,
    private val vm: LoginViewModel,
): (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {

        lazyListScope.item { AccountConnectedUserData() }
        // The builder is constructed and then invoked at once, with the item's scope as its
        // receiver.
        lazyListScope.item { AccountConnectedItem(openDialog, dirSize)(this) }
        lazyListScope.item { AccountConnectedSubscription() }

        lazyListScope.item {
            ProfileScreenAccountItem(
                columnScope = thisColumn,
                context = context,
                intentMention = intentMention,
                navigator = navigator,
                vm = vm
            )(this)
        }
    }
}
