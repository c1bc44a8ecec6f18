/*
 * Drives issue downloads and watches them through a PKDelegate whose callbacks arrive on the main
 * thread. Because of that, each test pumps the main looper with idleMainUntil until the download
 * completes or fails. One test downloads the PDF, the preview and the articles of an owned issue,
 * then checks the files written under filesDir/downloads/<key>. The other covers a cover request
 * the server answers with 404, an issue the user does not own, and a download cancelled right
 * after it starts.
 */
package com.jaltabex.presskit

import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKDelegate
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKErrorEnum
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKScope
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.SdkTestSupport.await
import com.jaltabex.presskit.SdkTestSupport.idleMainUntil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Downloading an issue: the PDF, its preview and the articles zip, with progress, files, cancel and refusal. */
@RunWith(RobolectricTestRunner::class)
class PressDownloadTest {

    /** What a download told its delegate (on the main thread). */
    private class Recorder : PKDelegate {
        /**
         * Every progress value reported, in order, so the last one shows where the download ended.
         */
        val progress = ArrayList<Float>()
        var completed: Mode? = null
        var withPdf: Boolean? = null
        var error: PKError? = null
        override fun downloadProgressUpdated(progress: Float) { this.progress.add(progress) }
        override fun downloadCompleted(mode: Mode, withPdf: Boolean) { completed = mode; this.withPdf = withPdf }
        override fun downloadCompletedWithError(error: PKError) { this.error = error }
        /**
         * Returns the recorder itself once a completion or an error has been delivered, so the
         * call can be chained after starting a download.
         */
        fun finished() = apply { idleMainUntil { completed != null || error != null } }
    }

    @Test
    fun downloadsThePdfThePreviewAndTheArticles() {
        val context = SdkTestSupport.activated()
        SdkTestSupport.signIn()
        // The issue is taken from the library listing, so it carries the fields the server filled
        // in.
        val issue = await<ArrayList<PKIssue>, PKError> { Press.issues(PKScope.library, 1, handler = it) }.result!!.first { it.key == "ech-2023-05" }

        val pdf = Recorder().also { Press.downloadMag(issue, false, it) }.finished()
        // The last progress is 100, and withPdf echoes the false that was passed to downloadMag.
        assertEquals(Triple(Mode.pdf, 100f, false), Triple(pdf.completed, pdf.progress.last(), pdf.withPdf))
        for (mode in listOf(Mode.preview, Mode.article)) {
            val download = Recorder().also { PressAPI2.download(issue, mode, mode, true, it) }.finished()
            // lastOrNull makes a download with no progress fail this comparison instead of
            // throwing.
            assertEquals(mode to 100f, download.completed to download.progress.lastOrNull())
        }

        val dir = File(context.filesDir, "downloads/ech-2023-05")
        for (name in listOf("issue.pdf", "issuepreview.pdf", "issue.json", "toc.json", "articles/3.xml", "images/ECH112IMG000002.jpg",
                "articles/article.css", "articles/article-v1.css", "articles/fonts.css")) {
            assertTrue(name, File(dir, name).length() > 0)
        }
        // The cover is written after completion is reported, so the test waits for it separately.
        idleMainUntil { File(dir, "cover.jpg").length() > 0 }
        assertEquals(true, await<Boolean, PKError> { PressAPI2.isDownloaded(issue.key, it, context) }.result)
        assertEquals(listOf("ech-2023-05"), Press.fetchLocalIssues(context)!!.map { it.key })
    }

    @Test
    fun aRefusedDownloadReportsProcessingErrorAndACancelledOneReportsNothing() {
        val context = SdkTestSupport.activated()
        SdkTestSupport.signIn()

        val unknown = File(context.filesDir, "downloads/ech-1999-01").apply { mkdirs() }
        // saveCover has no callback, so the test waits one second and then checks that no cover
        // file appeared.
        PressAPI2.saveCover(PKIssue().apply { key = "ech-1999-01"; title = "echo-des-cimes" }) // the server answers 404
        Thread.sleep(1_000)
        assertFalse(File(unknown, "cover.jpg").exists())

        val notOwned = PKIssue().apply { key = "ech-2023-06"; title = "echo-des-cimes" }
        // Asking for an issue the signed-in user does not own ends in processingError.
        assertEquals(PKErrorEnum.processingError, Recorder().also { Press.downloadMag(notOwned, true, it) }.finished().error!!.code)

        val cancelled = Recorder().also { Press.downloadMag(PKIssue().apply { key = "ech-2023-05"; title = "echo-des-cimes" }, true, it) }
        PressAPI2.cancelDownload("ech-2023-05")
        // The main looper is pumped for 500 ms so that any late callback from the cancelled
        // download would be recorded.
        val until = System.currentTimeMillis() + 500
        idleMainUntil { System.currentTimeMillis() > until }
        assertEquals(listOf<Float>() to null, cancelled.progress to cancelled.completed)
    }
}
