/*
 * Starts ServiceDownloader directly with the extras DownloadActivity.startdownload gives it, and
 * checks what it leaves behind. It looks at files under downloads/<key>, RxBus progress and
 * completion events, notifications, and the action ids of its update_progress broadcasts.
 * download() saves the issue's meta.json, subscribes to the bus, starts the service and idles
 * until the test's condition holds. It then destroys the service and waits until the service has
 * stopped itself. Every step that idles the looper goes through delivering(), and idleUntil()
 * reruns the wait until one pass gets through without Robolectric's broadcast failure.
 */
package com.jaltabex.presskit

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.gson.Gson
import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKDelegate
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKScope
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.Network.ServiceDownloader
import com.jaltabex.presskit.PressReader.model.OnDownloadDone
import com.jaltabex.presskit.PressReader.model.OnDownloadListener
import com.jaltabex.presskit.PressReader.model.RxBus
import com.jaltabex.presskit.SdkTestSupport.await
import com.jaltabex.presskit.SdkTestSupport.idleMainUntil
import java.io.File
import java.util.Collections
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The background download service, started as DownloadActivity.startdownload starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ServiceDownloaderTest {
    /** startdownload hands the service its activity as the delegate; the service only keeps it. */
    private class Delegate : PKDelegate {
        /**
         * The callbacks do nothing; the tests read outcomes from bus events, notifications and
         * files instead.
         */
        override fun downloadProgressUpdated(progress: Float) {}
        override fun downloadCompleted(mode: Mode, withPdf: Boolean) {}
        override fun downloadCompletedWithError(error: PKError) {}
    }

    /**
     * Robolectric gives a receiver one pending result at a time, so an ordered broadcast queued behind another fails to
     * finish after it has been received; a device gives each its own. The delivery itself is done.
     */
    private fun idleUntil(done: () -> Boolean) {
        // When the broadcast failure cuts a pass short, the whole wait starts again, and done is
        // checked afresh each time.
        while (!delivering { idleMainUntil(done); shadowOf(Looper.getMainLooper()).idle() }) continue
    }

    /** Runs call, which idles the main looper (the service's start and destroy do so once after them); false if that failure cut it short. */
    private fun delivering(call: () -> Unit) = try { call(); true } catch (e: IllegalStateException) {
        // Only this one Robolectric message is tolerated; any other IllegalStateException is
        // rethrown as a real failure.
        if (e.message != "Broadcast already finished") throw e
        false
    }

    private lateinit var app: Context
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Synchronized lists, since the RxBus subscribers may add to them from threads other than the
     * test's.
     */
    private val progress = Collections.synchronizedList(ArrayList<Int>())
    private val done = Collections.synchronizedList(ArrayList<OnDownloadDone>())
    private fun dir(issue: PKIssue) = File(app.filesDir, "downloads/${issue.key}")
    private fun issue(scope: PKScope, key: String = "ech-2023-05") =
        await<ArrayList<PKIssue>, PKError> { Press.issues(scope, 1, handler = it) }.result!!.first { it.key == key }

    /** The issue's JSON saved as the showcase saves it (meta.json), then the service started with startdownload's extras. */
    private fun download(issue: PKIssue, until: () -> Boolean): List<Int> {
        dir(issue).deleteRecursively()
        with(PressAPI2) { saveSC(issue.key, "", Gson().toJson(issue), app) }
        // Subscribing before the service starts means no event is missed; disposing once until
        // holds stops later downloads from adding to these lists.
        val events = listOf(RxBus.listen(OnDownloadListener::class.java).subscribe { progress.add(it.progress) },
            RxBus.listen(OnDownloadDone::class.java).subscribe { done.add(it) })
        val intent = Intent(app, ServiceDownloader::class.java).putExtra("delegate", Delegate()).putExtra("key", issue.key)
        // create() followed by startCommand(0, 1) matches the system's first start: no flags,
        // startId 1.
        val service = Robolectric.buildService(ServiceDownloader::class.java, intent).create()
        delivering { service.startCommand(0, 1) }
        idleUntil(until)
        events.forEach { it.dispose() }
        delivering { service.destroy() }
        idleUntil { shadowOf(service.get()).isStoppedBySelf } // its executor's tasks have all ended
        // broadcastIntents keeps every broadcast the app sent. distinct() keeps the order of first
        // appearance, so for example 0, 0, 1, 3, 3 becomes [0, 1, 3].
        return shadowOf(app as android.app.Application).broadcastIntents.filter { it.action == "update_progress" }
            .map { it.getBundleExtra("data")!!.getInt("action_id") }.distinct()
    }

    @Before
    fun activated() { app = SdkTestSupport.activated() }

    private fun text(notification: Notification?) = notification?.extras?.getString(Notification.EXTRA_TEXT)

    @Test
    fun downloadsTheIssueWithANotificationReportingProgressAndTheEnd() {
        SdkTestSupport.signIn()
        val issue = issue(PKScope.library)
        val dir = dir(issue)
        // This waits for two completion events, the summary notification 10, and a non-empty cover
        // image before checking the files.
        val actions = download(issue) { done.size >= 2 && notifications.getNotification(10) != null && File(dir, "${issue.key}.jpg").length() > 0 }

        assertEquals("%PDF", File(dir, "issue.pdf").readText().take(4))
        assertTrue(File(dir, "${issue.key}.zip").length() > 0)
        assertEquals(100, progress.last())
        // A successful download sends actions 0, 1 and 3, and not 4, which the refused download
        // sends.
        assertEquals(listOf(0, 1, 3), actions)
        assertEquals("download complete", text(notifications.getNotification(10)))
        // Two notifications: id 10 for the whole download, and one tagged with the issue key at id
        // 0.
        assertEquals("download_complete", text(notifications.getNotification(issue.key, 0)))
    }

    @Test
    fun anIssueWithoutArticlesKeepsItsPdf() {
        SdkTestSupport.signIn("marc.durand@example.com", "jardin2023")
        // Adding gaz-2023-19 puts it in this user's library, so the library scope lists it. One
        // completion event is enough for an issue with no articles.
        assertTrue(await<Void, PKError> { Press.add(PKIssue().apply { key = "gaz-2023-19"; title = "gazette-du-port" }, it) }.succeeded)
        val issue = issue(PKScope.library, "gaz-2023-19")
        download(issue) { done.size >= 1 && notifications.getNotification(10) != null && File(dir(issue), "${issue.key}.jpg").length() > 0 }

        assertEquals("%PDF", File(dir(issue), "issue.pdf").readText().take(4))
    }

    @Test
    fun aRefusedDownloadShowsTheFatalErrorAndRemovesTheIssueFolder() {
        // The issue is taken from the catalog without signing in, and the server refuses the
        // download.
        val issue = issue(PKScope.catalog)
        val fatal = { text(notifications.getNotification(issue.key, 0)) == "magazine_download_fatal_error" }
        val actions = download(issue) { !dir(issue).exists() && fatal() }

        // The actions are in the message so a failure shows what was broadcast; the refusal also
        // leaves no summary notification and no completion event.
        assertTrue(actions.toString(), 4 in actions)
        assertEquals(null, notifications.getNotification(10))
        assertEquals(0, done.size)
    }

    @Test
    fun anUnreachablePdfShowsTheFatalErrorAndLeavesTheArticlesStillComing() {
        SdkTestSupport.signIn()
        // Pointing pdf at this unreachable address makes only the PDF fetch fail, while the
        // articles still come from the server.
        val issue = issue(PKScope.library).apply { pdf = "http://127.0.0.1:1/issue.pdf" }
        val articles = CountDownLatch(1).also { SdkTestSupport.server.articlesGate = it }
        try {
            // The articles are released only once the fatal error is shown, so the PDF fails while
            // the articles are still in flight.
            download(issue) { (text(notifications.getNotification(issue.key, 0)) == "magazine_download_fatal_error").also { if (it) articles.countDown() } }
        } finally {
            SdkTestSupport.server.articlesGate = null
            articles.countDown()
        }
        // The folder survives this PDF failure with meta.json and the zip in it, unlike the
        // refused download, whose folder is removed.
        assertTrue(File(dir(issue), "meta.json").exists() && File(dir(issue), "${issue.key}.zip").length() > 0)
        assertEquals(0, done.size)
    }
}
