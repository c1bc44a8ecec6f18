/*
 * Holds the login screen's state in Compose snapshot holders, so composables that read the public
 * properties recompose when they change. connect sends the credentials through Press.signIn and
 * sets the flags from the success or failure callback. signIn and signOut make no request: they
 * only flip isLoggedIn after a fixed delay, with isBusy set around the wait.
 */
package digital.vialife.myviapresse.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKUser
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.completionHandler
import kotlinx.coroutines.delay

 class LoginViewModel : ViewModel() {

  /**
   * Each flag lives in a mutableStateOf holder, and the matching public property below reads and
   * writes its value so that Compose tracks the reads.
   */
  private val isLoggedInState = mutableStateOf(false)
  private val isBusyState = mutableStateOf(false)
  private val didFailState = mutableStateOf(false)
  private val isNetworkAvailableState = mutableStateOf(false)
  /**
   * Starts empty and is only written on the failure path of connect.
   */
  private val errorMessageState = mutableStateOf("")

  var isLoggedIn: Boolean
    get() = isLoggedInState.value
    set(value) {
      isLoggedInState.value = value
    }

  var isBusy: Boolean
    get() = isBusyState.value
    set(value) {
      isBusyState.value = value
    }

  var didFail: Boolean
    get() = didFailState.value
    set(value) {
      didFailState.value = value
    }

  var isNetworkAvailable: Boolean
    get() = isNetworkAvailableState.value
    set(value) {
      isNetworkAvailableState.value = value
    }

  var errorMessage: String
    get() = errorMessageState.value
    set(value) {
      errorMessageState.value = value
    }

  fun test() {
    println("my test")
  }

  /**
   * isBusy is set before the request; the success path clears isBusy and didFail and sets
   * isLoggedIn, the failure path clears isBusy and sets didFail.
   */
  fun connect(username: String, password: String) {
    this.isBusy = true
    // Credentials go as a map keyed email and password. The outcome arrives later through the
    // callback, so connect returns while isBusy is still true.
    Press.signIn(
        mutableMapOf("email" to username, "password" to password),
        object : completionHandler<PKUser, PKError> {

          override fun succeed(result: PKUser?) {
            println("succeed")
            println(result)
            println(result?.issue)
            if (result != null) {
              println("signin acc")

              println(result.account.first_name)
            }

            // These flags are set whether or not result is null, and errorMessage keeps any text
            // from an earlier failure.
            this@LoginViewModel.isLoggedIn=true
            this@LoginViewModel.isBusy = false
            this@LoginViewModel.didFail = false
          }

          override fun failed(error: PKError?) {
            this@LoginViewModel.didFail=true
            this@LoginViewModel.isBusy = false
            if (error != null) {
              // When error is null, errorMessage keeps its previous text.
              errorMessage = error.desc
            }
            println("failed")
            println(error?.code)
            println(error?.desc)
          }
        })
  }

  /**
   * If the calling coroutine is cancelled during the delay, delay throws, isLoggedIn is left
   * unchanged and isBusy stays true.
   */
  suspend fun signIn(email: String, password: String) {
    this.isBusy = true
    // Fixed two-second wait before updating the state
    delay(2000)
    this.isLoggedIn = true
    this.isBusy = false
  }

  suspend fun signOut() {
    this.isBusy = true
    // Fixed two-second wait before updating the state
    delay(2000)
    this.isLoggedIn = false
    this.isBusy = false
  }
}
