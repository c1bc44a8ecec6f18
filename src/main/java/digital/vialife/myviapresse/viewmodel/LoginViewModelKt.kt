/*
 * Gives composables the shared LoginViewModel; reading it with no provider above throws
 * IllegalStateException.
 */
@file:JvmName("LoginViewModelKt")

package digital.vialife.myviapresse.viewmodel

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val userState: ProvidableCompositionLocal<LoginViewModel> = compositionLocalOf<LoginViewModel> {
    error("User State Context Not Found!")
}
