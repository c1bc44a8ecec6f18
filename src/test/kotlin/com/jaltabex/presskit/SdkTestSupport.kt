package com.jaltabex.presskit

import android.content.Context
import android.os.Looper
import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKUser
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.Models.completionHandler
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.PublisherServer

/** Test-only set-up: the stand-in server on this machine, and the SDK in the state a successful activation leaves. */
object SdkTestSupport {
    val server: PublisherServer by lazy { PublisherServer.start() }

    fun context(): Context = RuntimeEnvironment.getApplication()

    /** Points the SDK at the stand-in server and puts it where Press.activate leaves it for a listed key. */
    fun activated(): Context {
        val context = context()
        Realm.init(context)
        Endpoints.baseUrl = server.baseUrl()
        PressAPI2.configure("PR", "test-api-key", context)
        PressAPI2.setStore("myviapresse")
        setActivated(true)
        return context
    }

    fun setActivated(value: Boolean) {
        Press::class.java.getDeclaredField("activated").apply { isAccessible = true }.setBoolean(null, value)
        Press::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, if (value) context() else null)
    }

    fun signIn(email: String = "lecteur@example.com", password: String = "motdepasse1") =
        await<PKUser, PKError> { Press.signIn(mutableMapOf("email" to email, "password" to password), it) }

    /** The outcome of one asynchronous call: what succeed or failed received. */
    class Outcome<T, E>(val result: T?, val error: E?, val succeeded: Boolean)

    fun <T, E> await(call: (completionHandler<T, E>) -> Unit): Outcome<T, E> {
        val latch = CountDownLatch(1)
        var outcome: Outcome<T, E>? = null
        call(object : completionHandler<T, E> {
            override fun succeed(result: T?) { outcome = Outcome(result, null, true); latch.countDown() }
            override fun failed(error: E?) { outcome = Outcome(null, error, false); latch.countDown() }
        })
        assertTrue("no answer within 10 s", latch.await(10, TimeUnit.SECONDS))
        return outcome!!
    }

    /** Runs the main looper (where downloads report) until done() holds. */
    fun idleMainUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("not done within 10 s", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Realm's async transactions all queue on one writer thread: this one runs there after those already queued. */
    private fun onRealmWriter(block: () -> Unit) =
        Realm.getInstance(RealmConfiguration.Builder().name("test-writer").build()).executeTransactionAsync { block() }

    /** Holds the async writer until the latch is released, so only what the SDK writes at once is visible. */
    fun holdRealmWriter() = CountDownLatch(1).also { gate -> onRealmWriter { gate.await() } }

    fun awaitRealmWrites() = assertTrue(CountDownLatch(1).also { done -> onRealmWriter { done.countDown() } }.await(5, TimeUnit.SECONDS))
}
