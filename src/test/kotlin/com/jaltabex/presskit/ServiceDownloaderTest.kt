package com.jaltabex.presskit

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        override fun downloadProgressUpdated(progress: Float) {}
        override fun downloadCompleted(mode: Mode, withPdf: Boolean) {}
        override fun downloadCompletedWithError(error: PKError) {}
    }

    /**
     * Robolectric gives a receiver one pending result at a time, so an ordered broadcast queued behind another fails to
     * finish after it has been received; a device gives each its own. The delivery itself is done.
     */
    private fun idleUntil(done: () -> Boolean) {
        while (true) try { return idleMainUntil(done) } catch (e: IllegalStateException) { if (e.message != "Broadcast already finished") throw e }
    }

    @Test
    fun downloadsTheIssueWithANotificationReportingProgressAndTheEnd() {
        val context = SdkTestSupport.activated()
        SdkTestSupport.signIn()
        val issue = await<ArrayList<PKIssue>, PKError> { Press.issues(PKScope.library, 1, handler = it) }.result!!.first { it.key == "ech-2023-05" }
        val dir = File(context.filesDir, "downloads/${issue.key}").apply { deleteRecursively() }
        with(PressAPI2) { saveSC(issue.key, "", Gson().toJson(issue), context) }
        val progress = Collections.synchronizedList(ArrayList<Int>())
        val done = Collections.synchronizedList(ArrayList<OnDownloadDone>())
        val events = listOf(RxBus.listen(OnDownloadListener::class.java).subscribe { progress.add(it.progress) },
            RxBus.listen(OnDownloadDone::class.java).subscribe { done.add(it) })

        val intent = Intent(context, ServiceDownloader::class.java).putExtra("delegate", Delegate()).putExtra("key", issue.key)
        val service = Robolectric.buildService(ServiceDownloader::class.java, intent).create().startCommand(0, 1)
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        idleUntil { done.size == 2 && notifications.getNotification(10) != null && File(dir, "${issue.key}.jpg").length() > 0 }
        events.forEach { it.dispose() }

        assertEquals("%PDF", File(dir, "issue.pdf").readText().take(4))
        assertTrue(File(dir, "${issue.key}.zip").length() > 0)
        assertEquals(100, progress.last())
        val actions = shadowOf(context as android.app.Application).broadcastIntents.filter { it.action == "update_progress" }
            .map { it.getBundleExtra("data")!!.getInt("action_id") }
        assertEquals(listOf(0, 1, 3), actions.distinct())
        assertEquals("download complete", notifications.getNotification(10).extras.getString(Notification.EXTRA_TEXT))
        assertEquals("download_complete", notifications.getNotification(issue.key, 0).extras.getString(Notification.EXTRA_TEXT))
        service.destroy()
    }
}
