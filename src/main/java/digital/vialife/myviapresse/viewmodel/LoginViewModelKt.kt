@file:JvmName("LoginViewModelKt")

package digital.vialife.myviapresse.viewmodel

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * There is no default, so reading this outside a provider throws with this message.
 */
private val UserState = compositionLocalOf<LoginViewModel> {
    error("User State Context Not Found!")
}

fun getUserState(): ProvidableCompositionLocal<LoginViewModel> = UserState
