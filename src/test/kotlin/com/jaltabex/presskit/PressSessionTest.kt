/*
 * Covers the account and session calls of Press and PressAPI2 against the test server, and the
 * error each failure turns into. Sign-in leaves a user and token stored on the device, and later
 * calls read that token through PressAPI2. Several tests change server state to force particular
 * paths: tokens expired or revoked, the server unavailable, or the base URL made invalid. Each of
 * these changes is reversed in a finally block or afterwards, so tests can run in any order.
 * Writes to the stored user are checked either while the writer is held or after awaitRealmWrites.
 */
package com.jaltabex.presskit

import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.Models.PKCategory
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKErrorEnum
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.PKUser
import com.jaltabex.presskit.Models.PKUserSC
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.Models.completionHandler
import com.jaltabex.presskit.Models.signInSC
import com.jaltabex.presskit.SdkTestSupport.await
import com.jaltabex.presskit.SdkTestSupport.server
import com.jaltabex.presskit.SdkTestSupport.signIn
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Accounts and sessions: sign-up, sign-out, token refresh, the account calls, and the error paths under them. */
@RunWith(RobolectricTestRunner::class)
class PressSessionTest {

    @Test
    fun signUpStoresTheNewUserAndShowcaseSignInGivesItsUser() {
        SdkTestSupport.activated()
        // nanoTime makes the email unique, so a second sign-up of the same account cannot end in a
        // conflict.
        val email = "nina.${System.nanoTime()}@example.com"
        val form = mutableMapOf("email" to email, "password" to "secret42", "first_name" to "Nina", "last_name" to "Roux")

        // A successful sign-up both marks the user as new and stores them locally, so gotUser is
        // then true.
        assertTrue(await<PKUser, PKError> { Press.signUp(form, it) }.result!!.is_new)
        assertTrue(Press.gotUser())
        assertEquals("Roux", Press.getUserInfo()!!.account.last_name)
        val showcase = await<PKUserSC, PKError> { Press.signInSC(mapOf("email" to email, "password" to "secret42"), it) }
        assertEquals("Nina", showcase.result!!.account.first_name)
    }

    @Test
    fun signOutWipesUserAndDownloadsAndTheServerSignOutEndsTheSession() {
        val context = SdkTestSupport.activated()
        signIn()
        val token = PressAPI2.getAccessToken()
        // Clearing the refresh token removes the local user. It also ends the session on the
        // server, shown below because the old token restored locally is refused.
        assertEquals(true, await<Boolean, PKError> { PressAPI2.clearRefreshToken(it) }.result)
        assertFalse(Press.gotUser())
        PressAPI2.addRealmUser(token, "", "", "", "") // the old token, put back, no longer opens the account
        assertEquals(PKErrorEnum.unauthorizedUser, await<PKUser, PKError> { Press.account(it) }.error!!.code)

        signIn()
        val issueDir = File(context.filesDir, "downloads/ech-2023-05").apply { mkdirs() }
        File(issueDir, "issue.pdf").writeText("%PDF-1.4")
        // Sign-out also deletes the downloads folder of any issue on the device.
        assertTrue(await<Void, PKError> { Press.signOut(it) }.succeeded)
        assertFalse(Press.gotUser())
        assertFalse(issueDir.exists())
    }

    @Test
    fun refreshTokenStoresTheNewAccessTokenAtOnce() {
        SdkTestSupport.activated()
        signIn()
        val old = PressAPI2.getAccessToken()
        // The returned latch is released in finally, so the held writer is let go even if an
        // assertion fails. While it is held, getAccessToken must already return the refreshed
        // token.
        val writer = SdkTestSupport.holdRealmWriter()
        try {
            val fresh = await<PKUser, PKError> { Press.refreshToken(it) }.result!!.access_token
            assertNotEquals(old, fresh)
            assertEquals(fresh, PressAPI2.getAccessToken())
        } finally {
            writer.countDown()
        }
    }

    @Test
    fun accountUpdateSubscribeAndCheckCode() {
        SdkTestSupport.activated()
        signIn("marc.durand@example.com", "jardin2023")

        // The update, the subscription receipt and the promo code each change the account, which a
        // fresh account call then reflects.
        assertTrue(await<Void, PKError> { Press.updatAccount(mutableMapOf("first_name" to "Marcel", "phone" to "+32470000000"), it) }.succeeded)
        assertTrue(await<Void, PKError> { Press.accountSubscribe("GPA.3312-5841-7730", it) }.succeeded)
        assertEquals(true, await<Boolean, PKError> { Press.checkCode(mutableMapOf("code" to "BIENVENUE2023"), it) }.result)
        val user = await<PKUser, PKError> { Press.account(it) }.result!!
        assertEquals("Marcel", user.account.first_name)
        assertTrue(user.is_subscriber)

        // The stored user is read only after the pending writes finish, so it shows the updated
        // name, phone and subscription.
        SdkTestSupport.awaitRealmWrites()
        val stored = Press.getUserInfo()!!
        assertEquals("Marcel" to "+32470000000", stored.account.first_name to stored.phone)
        assertTrue(stored.is_subscriber)
    }

    @Test
    fun theServersErrorKeysBecomeTheirErrorCodes() {
        SdkTestSupport.activated()
        // Runs one call through await and returns only the error code, so each line below states
        // one server error and the code it maps to.
        fun <T> code(call: (completionHandler<T, PKError>) -> Unit) = await(call).error!!.code
        val ownedIssue = PKIssue().apply { key = "ech-2023-05"; title = "echo-des-cimes" }

        // Without a signed-in user, the account call is refused. After that, the errors from
        // sign-up, code checks, receipts, adding and details are checked in turn.
        assertEquals(PKErrorEnum.unauthorizedUser, code<PKUser> { Press.account(it) })
        assertEquals(PKErrorEnum.notFoundUser, signIn("personne@example.com").error!!.code)
        assertEquals(PKErrorEnum.conflictUser, code<PKUser> { Press.signUp(mutableMapOf("email" to "lecteur@example.com", "password" to "secret42", "first_name" to "C", "last_name" to "M"), it) })
        assertEquals(PKErrorEnum.invalidPassword, code<PKUser> { Press.signUp(mutableMapOf("email" to "court@example.com", "password" to "abc", "first_name" to "C", "last_name" to "M"), it) })
        assertEquals(PKErrorEnum.requiredField, code<PKUser> { Press.signUp(mutableMapOf("email" to "court@example.com"), it) })
        signIn()
        assertEquals(PKErrorEnum.invalidCode, code<Boolean> { Press.checkCode(mutableMapOf("code" to "FAUX-CODE"), it) })
        // An empty receipt string is rejected with unexpectedReceipt.
        assertEquals(PKErrorEnum.unexpectedReceipt, code<Void> { Press.accountSubscribe("", it) })
        // Adding an issue the user already owns is refused with forbiddenAddIssue.
        assertEquals(PKErrorEnum.forbiddenAddIssue, code<Void> { Press.add(ownedIssue, it) })
        assertEquals(PKErrorEnum.notFoundIssue, code<PKIssue> { Press.details(PKIssue().apply { key = "ech-1999-01"; title = "echo-des-cimes" }, PKTitle().apply { ref = "echo-des-cimes" }, it) })
        assertEquals(PKErrorEnum.notFoundTitle, code<PKTitle> { Press.titleDetails(PKIssue().apply { title = "inconnu" }, it) })
    }

    @Test
    fun anEmptyErrorBodyOrAnInvalidAddressGivesOneApiError() {
        SdkTestSupport.activated()
        // With the server unavailable, an empty error body still becomes a single apiError.
        server.unavailable = true
        try {
            assertEquals(PKErrorEnum.apiError, await<ArrayList<PKCategory>, PKError> { Press.categories(it) }.error!!.code)
            // The latch starts at two, so timing out with one count left proves the handler
            // answered exactly once, not twice.
            val answers = CountDownLatch(2)
            PressAPI2.clearRefreshToken(object : completionHandler<Boolean, PKError> {
                override fun succeed(result: Boolean?) = answers.countDown()
                override fun failed(error: PKError?) = answers.countDown()
            })
            assertFalse("answered twice", answers.await(2, TimeUnit.SECONDS))
            assertEquals(1L, answers.count)
        } finally {
            server.unavailable = false
        }
        // An address with no scheme also ends in apiError rather than an exception. The real base
        // URL is restored afterwards.
        Endpoints.baseUrl = "nowhere/"
        assertEquals(PKErrorEnum.apiError, await<ArrayList<PKCategory>, PKError> { Press.categories(it) }.error!!.code)
        Endpoints.baseUrl = server.baseUrl()
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetriedWithTheNewToken() {
        SdkTestSupport.activated()
        signIn()
        val old = PressAPI2.getAccessToken()
        // After expiry, the account call must still return the first test user, which means the
        // token was refreshed and the call retried. The stored token then differs from the old
        // one.
        server.expireAccessTokens()
        val writer = SdkTestSupport.holdRealmWriter()
        try {
            assertEquals("Camille", await<PKUser, PKError> { Press.account(it) }.result!!.account.first_name)
            assertNotEquals(old, PressAPI2.getAccessToken())
        } finally {
            writer.countDown()
        }
    }

    @Test
    fun aFailedRefreshClearsTheSession() {
        SdkTestSupport.activated()
        signIn()
        // With both tokens unusable, the refresh fails with invalidRefreshToken and the local user
        // is removed.
        server.expireAccessTokens()
        server.revokeRefreshTokens()

        assertEquals(PKErrorEnum.invalidRefreshToken, await<PKUser, PKError> { Press.account(it) }.error!!.code)
        assertFalse(Press.gotUser())
    }
}
