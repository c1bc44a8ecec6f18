/*
 * Drives the download screen and the PDF reader the way the Details screen starts them. Each test
 * begins signed in, with the library issue ech-2023-05 fetched and its downloads folder deleted.
 * lire() captures the intent OpenPdfAction starts. downloaded() runs DownloadActivity on that
 * intent until it starts the reader, then returns the reader's intent. open() builds ReadActivity
 * and idles the main looper until the page counter has text or the activity finishes. The PDF,
 * toc.json and the articles arrive on different schedules, so tests wait for those files before
 * relying on them.
 */
package com.jaltabex.presskit

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKScope
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity
import com.jaltabex.presskit.PressReader.Activity.ReadActivity
import com.jaltabex.presskit.PressReader.Activity.TocActivity
import com.jaltabex.presskit.SdkTestSupport.await
import com.jaltabex.presskit.SdkTestSupport.idleMainUntil
import digital.vialife.myviapresse.ui.screens.OpenPdfAction
import java.io.File
import java.time.Duration
import kotlinx.android.synthetic.main.activity_read.pdfView
import kotlinx.android.synthetic.main.activity_read.rv_thumbnails
import kotlinx.android.synthetic.main.activity_read.textViewCount
import kotlinx.android.synthetic.main.activity_read.thumbnails
import kotlinx.android.synthetic.main.activity_read.vpArticle_read
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The download screen and the PDF reader, from what Details' Lire sends, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric
     * created for the running test.
     */
    private val context: Application get() = SdkTestSupport.context() as Application
    private lateinit var issue: PKIssue

    @Before
    fun signedInWithNothingDownloaded() {
        SdkTestSupport.activated()
        SdkTestSupport.signIn()
        // Only the first library page is searched; first throws NoSuchElementException if
        // ech-2023-05 is not on it, which fails the set-up.
        issue = await<ArrayList<PKIssue>, PKError> { Press.issues(PKScope.library, 1, handler = it) }.result!!.first { it.key == "ech-2023-05" }
        // Deleting the folder makes every test start with nothing on disk, so DownloadActivity
        // really fetches the issue instead of finding an earlier test's files.
        dir().deleteRecursively()
    }

    private fun dir() = File(context.filesDir, "downloads/ech-2023-05")

    /** The intent Details' Lire (on an activity, as the app's screens are) starts DownloadActivity with. */
    private fun lire(issue: PKIssue = this.issue): Intent {
        // OpenPdfAction needs a created activity to start from, so a plain Activity takes the
        // Details screen's place.
        val details = Robolectric.buildActivity(Activity::class.java).setup().get()
        OpenPdfAction(details, issue, null)
        // nextStartedActivity removes the intent from Robolectric's queue, so each call to lire()
        // returns the intent of its own OpenPdfAction.
        return shadowOf(details).nextStartedActivity
    }

    /** Runs DownloadActivity to its end and gives the intent it opened the reader with. */
    private fun downloaded(intent: Intent): Intent {
        val screen = Robolectric.buildActivity(DownloadActivity::class.java, intent).setup()
        // The download reports on the main looper, so nothing moves until it is idled; peek leaves
        // the intent queued for the next line to take.
        idleMainUntil { shadowOf(screen.get()).peekNextStartedActivity() != null }
        return shadowOf(screen.get()).nextStartedActivity.also { screen.pause().stop().destroy() }
    }

    private fun open(intent: Intent): ReadActivity =
        Robolectric.buildActivity(ReadActivity::class.java, intent).setup().get().also { reader ->
            idleMainUntil { reader.textViewCount.text.isNotEmpty() || reader.isFinishing }
        }

    private fun ReadActivity.counter() = textViewCount.text.toString()

    @Test
    fun lireDownloadsWithProgressThenOpensTheReader() {
        // With the latch set as articlesGate, the articles zip is held back until countDown below,
        // so the PDF path completes while the articles are still pending.
        val slowArticles = java.util.concurrent.CountDownLatch(1).also { SdkTestSupport.server.articlesGate = it }
        val screen = Robolectric.buildActivity(DownloadActivity::class.java, lire()).setup()
        assertEquals(66, (screen.get().findViewById<ImageView>(R.id.logo).background as AnimationDrawable).numberOfFrames)
        idleMainUntil { shadowOf(screen.get()).peekNextStartedActivity() != null }
        val read = shadowOf(screen.get()).nextStartedActivity
        // The bar must show 100 by the time the reader is started.
        assertEquals(100, screen.get().findViewById<ProgressBar>(R.id.Progressbardownload).progress)
        assertEquals(ReadActivity::class.java.name to "ech-2023-05", read.component!!.className to read.getStringExtra("key"))
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        // The articles zip, started beside the PDF, still arrives once the screen has closed.
        SdkTestSupport.server.articlesGate = null
        slowArticles.countDown()
        // toc.json appears only once the delayed articles have been unpacked, with the screen that
        // started the download already destroyed.
        idleMainUntil { File(dir(), "toc.json").exists() }

        val again = Robolectric.buildActivity(DownloadActivity::class.java, lire()).setup().get()
        // With the files already on disk, setup() alone starts the reader, without any looper
        // idling.
        assertEquals(ReadActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)

        // This issue is one the server refuses to deliver, so the screen must show tv_error and
        // the toast and then finish.
        val refused = Robolectric.buildActivity(DownloadActivity::class.java,
            lire(PKIssue().apply { key = "ech-2023-06"; title = "echo-des-cimes" })).setup().get()
        idleMainUntil { refused.isFinishing }
        assertEquals(View.VISIBLE, refused.findViewById<TextView>(R.id.tv_error).visibility)
        assertEquals("Une erreur est survenue lors du téléchargement", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePreviewOpensInTheReader() {
        // Preview mode passes through DownloadActivity and reaches the reader as the boolean extra
        // preview; the preview PDF has a single page, hence 1/1.
        val read = downloaded(lire().putExtra("mode", Mode.preview))
        assertTrue(read.getBooleanExtra("preview", false))
        assertEquals("1/1", open(read).counter())
    }

    @Test
    fun theReaderShowsThePagesAndATapTogglesTheBarsAndACorruptPdfCloses() {
        val read = downloaded(lire())
        val reader = open(read)
        // The first child of pdfView is a RecyclerView that scrolls horizontally, so pages are
        // laid side by side.
        assertTrue((reader.pdfView.getChildAt(0) as RecyclerView).layoutManager!!.canScrollHorizontally())
        // The counter reads current/total; jumpTo takes a zero-based index, so index 1 shows 2/3.
        assertEquals("1/3", reader.counter())
        reader.pdfView.jumpTo(1, true)
        assertEquals("2/3", reader.counter())

        fun tap(): List<Any> {
            // Both events share the down time t and the up follows 50 ms later at the same point,
            // so the view receives a short tap rather than a drag.
            val t = SystemClock.uptimeMillis()
            reader.pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
            reader.pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200f, 200f, 0))
            // Idling a second of looper time lets delayed tap handling and the bar animations
            // finish before the visibilities are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return listOf(reader.thumbnails.visibility, reader.textViewCount.visibility, reader.supportActionBar!!.isShowing)
        }
        // The first tap shows the thumbnails, the counter and the action bar, and the second hides
        // all three, which proves the tap toggles them.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, true), tap())
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, false), tap())

        // Plain text in issue.pdf cannot be parsed. The first pass opens a corrupt file, which the
        // reader deletes; the second pass finds it missing. Both passes must finish with the same
        // toast.
        File(dir(), "issue.pdf").writeText("not a pdf")
        for (state in listOf("corrupt", "missing")) {
            val broken = open(read)
            assertTrue(state, broken.isFinishing)
            assertEquals("Pdf corrompu veuillez recharger", ShadowToast.getTextOfLatestToast())
            assertFalse(File(dir(), "issue.pdf").exists())
        }
    }

    @Test
    fun eachThumbnailJumpsToItsPageEachTimeTheReaderOpens() {
        val read = downloaded(lire())
        // Both downloads finish before the loop, so each open reads only files already on disk.
        val preview = downloaded(lire().putExtra("mode", Mode.preview))
        // Issue, preview, issue again: thumbnails made earlier in the process do not shift the pages.
        for (intent in listOf(read, preview, read)) {
            val reader = open(intent)
            val strip = reader.rv_thumbnails
            // The thumbnail adapter fills asynchronously; the clicks need one item per page.
            idleMainUntil { strip.adapter!!.itemCount == reader.pdfView.pageCount }
            // An exact 8000 by 300 px size lets the RecyclerView bind a holder for every page, so
            // findViewHolderForAdapterPosition returns non-null for all of them and not only for
            // those on screen.
            strip.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            strip.layout(0, 0, 8000, 300)
            val pages = reader.pdfView.pageCount
            // Clicking from the last page to the first moves the counter at every step (3/3, 2/3,
            // then 1/3 for three pages), so a thumbnail that leaves the page unchanged cannot
            // pass.
            for (page in pages - 1 downTo 0) {
                strip.findViewHolderForAdapterPosition(page)!!.itemView.performClick()
                assertEquals("${page + 1}/$pages", reader.counter())
            }
        }
    }

    @Test
    fun theTocBringsTheReaderToAnEntrysPage() {
        val reader = open(downloaded(lire()))
        // toc_action starts TocActivity for a result; the test builds that screen from the
        // captured intent and passes its result back by hand with receiveResult.
        shadowOf(reader).clickMenuItem(R.id.toc_action)
        val toc = shadowOf(reader).nextStartedActivityForResult
        assertEquals(TocActivity::class.java.name, toc.intent.component!!.className)
        // The TOC screen reads toc.json, which comes with the articles after the PDF, so the test
        // waits for the file.
        idleMainUntil { File(dir(), "toc.json").exists() }
        val tocScreen = Robolectric.buildActivity(TocActivity::class.java, toc.intent).setup().get()
        val rows = tocScreen.findViewById<ListView>(R.id.toc_LV)
        // Clicking row 2 must bring the reader to 3/3, the page of that entry.
        rows.performItemClick(rows.adapter.getView(2, null, rows), 2, rows.adapter.getItemId(2))
        assertTrue(tocScreen.isFinishing)
        shadowOf(reader).receiveResult(toc.intent, shadowOf(tocScreen).resultCode, shadowOf(tocScreen).resultIntent)
        assertEquals("3/3", reader.counter())

        // The TOC's PDF button sends the key without the PKIssue.
        val fromToc = Intent(context, ReadActivity::class.java).putExtra("downloaded", true).putExtra("key", "ech-2023-05")
            .putExtra("gotArticle", false).putExtra("from", "TocActivity").putExtra("page", 1)
        // The page extra is zero-based: 1 opens the second page, shown as 2/3.
        assertEquals("2/3", open(fromToc).counter())
    }

    @Test
    fun theTextActionShowsTheArticleOfThePageAndBackReturnsToThePdf() {
        val read = downloaded(lire())
        // The text view needs the articles, and toc.json on disk shows they have been unpacked.
        idleMainUntil { File(dir(), "toc.json").exists() }
        val reader = open(read)
        reader.pdfView.jumpTo(1)
        shadowOf(reader).clickMenuItem(R.id.text_action)
        // text_action hides the PDF and shows the article pager at item 1, the same zero-based
        // index as the PDF page that was open.
        assertEquals(listOf(View.VISIBLE, View.GONE, 1), listOf(reader.vpArticle_read.visibility, reader.pdfView.visibility, reader.vpArticle_read.currentItem))
        shadowOf(Looper.getMainLooper()).idle()
        reader.findViewById<android.widget.Button>(R.id.increase_button).performClick()
        val page = (reader.vpArticle_read.adapter as androidx.fragment.app.FragmentStatePagerAdapter).getItem(1)
        // One press of increase_button raises the WebView text zoom from its default of 100 to
        // 110.
        assertEquals(110, (page.requireView() as android.webkit.WebView).settings.textZoom)
        shadowOf(reader).clickMenuItem(android.R.id.home)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(reader.vpArticle_read.visibility, reader.pdfView.visibility))
    }

    @Test
    fun fromTheTocBackWithoutATocFileClosesAndTheArticlesZipIsUnpackedOnce() {
        downloaded(lire())
        idleMainUntil { File(dir(), "toc.json").exists() }
        // Without toc.json, home in a reader opened from TocActivity must finish the reader
        // instead of leading back to a table of contents.
        File(dir(), "toc.json").delete()
        val fromToc = Intent(context, ReadActivity::class.java).putExtra("key", "ech-2023-05").putExtra("from", "TocActivity")
        val reader = open(fromToc)
        shadowOf(reader).clickMenuItem(android.R.id.home)
        assertTrue(reader.isFinishing)
        // With gotArticle set, the reader builds listOfArticle from the articles zip; exactly
        // three entries, none repeated, means the zip was unpacked only once.
        val withArticles = open(Intent(fromToc).putExtra("gotArticle", true))
        assertEquals(listOf("1", "2", "3"), withArticles.listOfArticle)
    }
}
