/*
 * Checks Press sign-in against the server SdkTestSupport starts. A key that is not listed leaves
 * the SDK refusing with notActivated. Good credentials store a user that gotUser and getUserInfo
 * then report. A wrong password returns the server's invalidCredentials code with the app's
 * localized message. Each test sets the activation state itself first, because setActivated writes
 * it into static fields of Press that outlive a single test.
 */
package com.jaltabex.presskit

import com.jaltabex.presskit.Models.PKErrorEnum
import com.jaltabex.presskit.Models.PKUser
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.Press
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PressSignInTest {

    @Test
    fun anUnlistedKeyLeavesTheSdkOff() {
        val context = SdkTestSupport.context()
        // Clearing the static activated flag and context first keeps an earlier test's activation
        // from making this key look accepted.
        SdkTestSupport.setActivated(false)

        Press.activate("PR", "not-a-listed-key", "myviapresse", context)

        val outcome = SdkTestSupport.await<PKUser, PKError> { Press.signIn(mutableMapOf("email" to "lecteur@example.com", "password" to "motdepasse1"), it) }
        assertFalse(outcome.succeeded)
        assertEquals(PKErrorEnum.notActivated, outcome.error!!.code)
        assertFalse(Press.gotUser())
    }

    @Test
    fun signInStoresTheUser() {
        SdkTestSupport.activated()

        val outcome = SdkTestSupport.signIn()

        assertTrue(outcome.succeeded)
        assertEquals("Camille", outcome.result!!.account.first_name)
        // writeObject throws NotSerializableException if PKUser or anything it holds cannot be
        // serialized, so this line fails the test in that case.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(outcome.result) // as into a Bundle or Intent
        assertTrue(Press.gotUser())
        assertEquals("Camille", Press.getUserInfo()!!.account.first_name)
    }

    @Test
    fun aWrongPasswordGivesTheServersError() {
        val context = SdkTestSupport.activated()

        val outcome = SdkTestSupport.signIn(password = "wrong-password")

        assertFalse(outcome.succeeded)
        assertEquals(PKErrorEnum.invalidCredentials, outcome.error!!.code)
        assertEquals(context.getString(R.string.InvalidCredentials), outcome.error!!.desc)
        assertFalse(Press.gotUser())
    }
}
