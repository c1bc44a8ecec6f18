/*
 * Loads the account through Press.account and exposes, as Compose state, whether a response
 * arrived and whether the user is a subscriber. getUser starts the request inside viewModelScope.
 * The success callback sets gotAccount, stores the returned PKUser in user and copies its
 * is_subscriber flag.
 */
package digital.vialife.myviapresse.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKUser
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.completionHandler
import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel() {

    private val gotAccountState = mutableStateOf(false)
    /**
     * A plain property, not snapshot state, so Compose does not observe replacing it; only the two
     * flags below are observed.
     */
    var user = PKUser();
    /**
     * Starts true, so is_subscriber reads true until a successful response sets it.
     */
    private val is_subscriberState = mutableStateOf(true)

    init {
        println("init setting view model")
    }

    var gotAccount: Boolean
        get() = gotAccountState.value
        set(value) {
            gotAccountState.value = value
        }

    var is_subscriber: Boolean
        get() = is_subscriberState.value
        set(value) {
            is_subscriberState.value = value
        }

    fun getUser() {
        viewModelScope.launch {
            Press.account(object : completionHandler<PKUser, PKError> {
                override fun succeed(result: PKUser?) {
                    // gotAccount becomes true even when result is null, in which case user and
                    // is_subscriber keep their earlier values.
                    gotAccount = true;
                    if (result != null) {
                        user = result;

                        is_subscriber = result.is_subscriber;
                        println("get user = " + result.account.email)
                        println("get user = " + result.email)
                    }
                }

                // A failure changes no state, so after a first failed call gotAccount stays false.
                override fun failed(error: PKError?) {
                    println("failed")
                }
            })
        }
    }

}
