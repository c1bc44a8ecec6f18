/*
 * Robolectric tests that run the SDK's reading screens on real activities. downloaded() signs in
 * and fetches the issue through PressAPI2 in PDF mode and then in article mode. toc() lets
 * DownloadActivity hand off to TocActivity, and each test then drives taps, button clicks, menu
 * items and activity results on the main looper. List rows are read by inflating adapter views,
 * and article pages by fetching a fragment's WebView from the pager adapter. Assertions cover both
 * the screens and the article XML files rewritten under downloads/ech-2023-05, and every opened
 * controller is recorded so stopAll can wind it down after each test.
 */
package com.jaltabex.presskit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import com.jaltabex.presskit.Models.ArticleDocument
import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKDelegate
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKScope
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.PressReader.Activity.ArticleActivity
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity
import com.jaltabex.presskit.PressReader.Activity.ReadActivity
import com.jaltabex.presskit.PressReader.Activity.TocActivity
import com.jaltabex.presskit.PressReader.PDFView
import com.jaltabex.presskit.SdkTestSupport.await
import com.jaltabex.presskit.SdkTestSupport.idleMainUntil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers

/** Reading an issue's articles: table of contents, article pages, font size, speech, PDF, search. */
@RunWith(RobolectricTestRunner::class)
class ArticleReaderTest {
    /**
     * Holds every controller from open() and the one built directly in the recreate test. stopAll
     * wraps each pause/stop in runCatching, so one controller that fails to stop does not keep the
     * others from stopping.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** Article pages listen to the shared RxBus until they pause; the reader renders thumbnails until it stops. */
    @After
    fun stopAll() = opened.forEach { runCatching { it.pause().stop() } }

    /**
     * Runs every task queued on the paused main looper, so clicks, activity starts and results
     * posted by the screens take effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() moves the activity through create, start, resume and visible. The idle that follows
     * flushes work those callbacks posted, so callers get a fully drawn screen.
     */
    private fun <A : Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get().also { idle() }

    /** lecteur's ech-2023-05 with its PDF and articles zip on disk, put there by the SDK's own download. */
    private fun downloaded(): PKIssue {
        // The issue list is fetched only after activation and sign-in. If the library has no
        // ech-2023-05, first throws and the test fails there.
        SdkTestSupport.activated()
        SdkTestSupport.signIn()
        val issue = await<ArrayList<PKIssue>, PKError> { Press.issues(PKScope.library, 1, handler = it) }.result!!.first { it.key == "ech-2023-05" }
        // The PDF is downloaded first and the articles second, one at a time. The delegate only
        // sets done, idleMainUntil runs the main looper until it is set, and an error callback
        // fails the test with its code.
        for (mode in listOf(Mode.pdf, Mode.article)) {
            var done = false
            PressAPI2.download(issue, mode, mode, true, object : PKDelegate {
                override fun downloadProgressUpdated(progress: Float) {}
                override fun downloadCompleted(mode: Mode, withPdf: Boolean) { done = true }
                override fun downloadCompletedWithError(error: PKError) = fail("download: ${error.code}")
            })
            idleMainUntil { done }
        }
        return issue
    }

    /**
     * The issue's download folder under filesDir, which holds toc.json and the articles folder
     * that several tests edit or delete.
     */
    private fun dir(context: Context) = File(context.filesDir, "downloads/ech-2023-05")

    /** DownloadActivity in article mode finds the issue on disk and opens its table of contents. */
    private fun toc(issue: PKIssue): TocActivity {
        // With the issue and article mode as extras, DownloadActivity finds the files already on
        // disk and records a start of TocActivity. That recorded intent is then opened for real.
        val download = open(DownloadActivity::class.java, Intent().putExtra("PKIssue", issue).putExtra("mode", Mode.article))
        return open(TocActivity::class.java, shadowOf(download).nextStartedActivity)
    }

    private fun tap(list: ListView, row: Int) {
        // Builds a fresh row view from the adapter and clicks it the way the ListView would, with
        // the row index used as both position and id.
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
        idle()
    }

    /**
     * Returns one list per adapter row, holding the text of each requested TextView id in the
     * order given. For example, rows(list, title, page) gives [[t0, p0], [t1, p1], …].
     */
    private fun rows(list: ListView, vararg ids: Int) = (0 until list.adapter.count).map { row ->
        list.adapter.getView(row, null, list).let { view -> ids.map { view.findViewById<TextView>(it).text } }
    }

    /** The snippet's one bold span holds the word searched. */
    private fun assertBoldHolds(snippet: CharSequence, word: String) {
        val desc = snippet as Spanned
        // single() fails the test when the snippet has no bold span or more than one.
        val bold = desc.getSpans(0, desc.length, StyleSpan::class.java).single()
        assertTrue(desc.toString(), desc.substring(desc.getSpanStart(bold), desc.getSpanEnd(bold)).contains(word))
    }

    /**
     * The pager adapter is cast to FragmentStatePagerAdapter and asked for the fragment at that
     * index. If that fragment has no view yet, or its view is not a WebView, requireView or the
     * cast throws.
     */
    private fun page(pager: ViewPager, index: Int) =
        (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter).getItem(index).requireView() as WebView

    /**
     * The last URL given to that page's WebView, or null when it never loaded one. The missing-XML
     * test relies on the null.
     */
    private fun loaded(pager: ViewPager, index: Int) = shadowOf(page(pager, index)).lastLoadedUrl

    @Test
    fun theTableOfContentsListsTheArticlesOrSaysThereIsNone() {
        // The table of contents shows the three titles in lower case in this order, with one
        // tvPrimary text per row.
        val toc = toc(downloaded())
        assertEquals(listOf("dix refuges pour l'été", "gardien de refuge, un métier de passion", "lire la météo des sommets"),
            rows(toc.findViewById(R.id.toc_LV), R.id.tvPrimary).map { it.single().toString() })

        // ech-2023-06 is never downloaded in these tests, so its TocActivity must show the error
        // view.
        val none = open(TocActivity::class.java, Intent().putExtra("key", "ech-2023-06"))
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.tv_error_toc).visibility)
    }

    @Test
    fun aTappedEntryOpensItsArticleRewrittenOnceAndSwipingGoesThroughTheRestInOrder() {
        val issue = downloaded()
        val toc = toc(issue)
        // Tapping the first entry makes the article pager visible on item 0.
        tap(toc.findViewById(R.id.toc_LV), 0)
        val pager = toc.findViewById<ViewPager>(R.id.vpArticle)
        assertEquals(View.VISIBLE to 0, pager.visibility to pager.currentItem)
        val articles = File(dir(toc), "articles")
        assertEquals("file:///" + File(articles, "1.xml").path, loaded(pager, 0))
        val xml = File(articles, "1.xml").readText()
        // The expected "Publié le" date is this millisecond value formatted as dd/MM/yyyy in the
        // default time zone.
        val date = SimpleDateFormat("dd/MM/yyyy").format(Date(1682899200_000L))
        // The rewrite must add a stylesheet instruction before the document element, a date line
        // and a reading-time line, and must wrap each image in an XHTML element pointing into
        // ../images.
        for (part in listOf("<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>\n<document", "<date>Publié le $date</date>",
                "<words>3 minutes de lecture</words>", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><img src=\"../images/ECH112IMG000001.jpg\"/></html>")) {
            assertTrue(part, xml.contains(part))
        }
        // Page index i loads article file i + 1, so items 1 and 2 show 2.xml and 3.xml.
        for (index in 1..2) {
            pager.currentItem = index
            idle()
            assertEquals("file:///" + File(articles, "${index + 1}.xml").path, loaded(pager, index))
        }
        // The reading time uses the singular when it is one minute.
        assertTrue(File(articles, "2.xml").readText().contains("<words>1 minute de lecture</words>"))

        // Opening the same article through a fresh TOC must leave 1.xml unchanged, which shows the
        // rewrite is not applied a second time.
        tap(toc(issue).findViewById(R.id.toc_LV), 0)
        assertEquals(xml, File(articles, "1.xml").readText())
    }

    @Test
    fun entriesOutOfIdOrderOpenTheirOwnArticleAndTheReaderBringsBackTheNearestOne() {
        val issue = downloaded()
        // One section listing article 3 before article 1, and no article on page 2.
        File(dir(SdkTestSupport.context()), "toc.json").writeText("""{"date":1682899200,"key":"ech-2023-05","toc":[{"page":"1","articles":[""" +
            """{"title":"Lire la météo des sommets","article":"3","page":"3"},{"title":"Dix refuges pour l'été","article":"1","page":"1"}]}]}""")
        val toc = toc(issue)
        // Row 0 now lists article 3, so the pager must open on the item showing 3.xml rather than
        // on item 0.
        tap(toc.findViewById(R.id.toc_LV), 0)
        val pager = toc.findViewById<ViewPager>(R.id.vpArticle)
        val third = "file:///" + File(dir(toc), "articles/3.xml").path
        assertEquals(third, loaded(pager, pager.currentItem))
        // The page extra is 2 for toc.json's page "3", one less than the page number. The PDF test
        // below also opens on page 1 for the second entry.
        toc.findViewById<Button>(R.id.pdf_button_toc).performClick()
        val started = shadowOf(toc).nextStartedActivityForResult
        assertEquals(2, started.intent.getIntExtra("page", -1))

        // Zero-based page 1 is toc page "2", where no article is listed. Home finishes the reader,
        // and its result must bring the pager back to 3.xml.
        val reader = open(ReadActivity::class.java, started.intent)
        reader.findViewById<PDFView>(R.id.pdfView).jumpTo(1)
        shadowOf(reader).clickMenuItem(android.R.id.home)
        // The pager is moved to 0 before the result is delivered, so the final assertion shows
        // that the result itself moved it.
        pager.currentItem = 0
        shadowOf(toc).receiveResult(started.intent, shadowOf(reader).resultCode, shadowOf(reader).resultIntent)
        idle()
        assertEquals(third, loaded(pager, pager.currentItem))
    }

    @Test
    fun anArticleWhoseXmlIsMissingShowsNothing() {
        val issue = downloaded()
        val toc = toc(issue)
        // 3.xml is deleted after the TOC is built, so tapping its row must leave that page with no
        // URL loaded rather than crash.
        File(dir(toc), "articles/3.xml").delete()
        tap(toc.findViewById(R.id.toc_LV), 2)
        assertNull(loaded(toc.findViewById(R.id.vpArticle), 2))
    }

    @Test
    fun theFontButtonsZoomTheTextAndTheMenuItemsSizeItWithinTheirLimits() {
        // ArticleDocument.fontSize is static state shared across tests, so it is set to 16 here
        // and put back at the end.
        ArticleDocument.fontSize = 16
        val toc = toc(downloaded())
        tap(toc.findViewById(R.id.toc_LV), 0)
        val settings = page(toc.findViewById(R.id.vpArticle), 0).settings
        val increase = toc.findViewById<Button>(R.id.increase_button)
        val decrease = toc.findViewById<Button>(R.id.decrease_button)
        // The buttons step textZoom by 10 from 100 and leave defaultFontSize alone. One click
        // gives 110, and 25 more would give 360 but stop at 300. Thirty decreases would reach 0
        // but stop at 30.
        increase.performClick()
        assertEquals(110 to 16, settings.textZoom to settings.defaultFontSize)
        repeat(25) { increase.performClick() }
        assertEquals(300, settings.textZoom)
        repeat(30) { decrease.performClick() }
        assertEquals(30 to 16, settings.textZoom to settings.defaultFontSize)

        // The menu items step defaultFontSize by 1 and keep textZoom at 30. One click gives 17,
        // ten more would give 27 but stop at 25, and 20 decreases stop at 10.
        shadowOf(toc).clickMenuItem(R.id.font_increase)
        assertEquals(17, settings.defaultFontSize)
        repeat(10) { shadowOf(toc).clickMenuItem(R.id.font_increase) }
        assertEquals(25, settings.defaultFontSize)
        repeat(20) { shadowOf(toc).clickMenuItem(R.id.font_decrease) }
        assertEquals(10 to 30, settings.defaultFontSize to settings.textZoom)
        ArticleDocument.fontSize = 16
    }

    @Test
    fun theSpeakerReadsTheVisibleArticleAloudInFrenchAndStopEndsIt() {
        // The shadow engine fires its init listener only when the test calls onInit. Language,
        // rate and spoken text are checked after that success.
        val article = open(ArticleActivity::class.java, Intent().putExtra("PKIssue", downloaded()))
        article.findViewById<Button>(R.id.speaker_article).performClick()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(Locale.FRANCE, shadowOf(tts).currentLanguage)
        // TextToSpeech keeps the speech rate times 100 in its private mParams bundle, so 80
        // matches a rate of 0.8.
        assertEquals(80, ReflectionHelpers.getField<Bundle>(tts, "mParams").getInt(TextToSpeech.Engine.KEY_PARAM_RATE))
        assertTrue(shadowOf(tts).lastSpokenText, shadowOf(tts).lastSpokenText.contains("Dix refuges pour l'été"))

        // The stop button shows while speech runs. Clicking it must stop and shut down the engine
        // and then hide the button.
        val stop = article.findViewById<Button>(R.id.stop_button_article)
        assertEquals(View.VISIBLE, stop.visibility)
        stop.performClick()
        assertTrue(shadowOf(tts).isStopped && shadowOf(tts).isShutdown)
        assertEquals(View.GONE, stop.visibility)
    }

    @Test
    fun thePdfButtonOpensTheReaderAtTheArticlesPageAndBackReturnsToTheArticleShown() {
        val toc = toc(downloaded())
        // Row 1 is the second entry, so the reader opens the 3-page PDF on zero-based page 1.
        tap(toc.findViewById(R.id.toc_LV), 1)
        toc.findViewById<Button>(R.id.pdf_button_toc).performClick()
        val started = shadowOf(toc).nextStartedActivityForResult
        val reader = open(ReadActivity::class.java, started.intent)
        val pdf = reader.findViewById<PDFView>(R.id.pdfView)
        assertEquals(1 to 3, pdf.currentPage to pdf.pageCount)

        // After a jump to page 2, Home returns a result that must move the article pager to item
        // 2.
        pdf.jumpTo(2)
        shadowOf(reader).clickMenuItem(android.R.id.home)
        shadowOf(toc).receiveResult(started.intent, shadowOf(reader).resultCode, shadowOf(reader).resultIntent)
        idle()
        assertEquals(2, toc.findViewById<ViewPager>(R.id.vpArticle).currentItem)
    }

    @Test
    fun articleActivityUnpacksTheIssueAndItsTocButtonBringsTheChosenArticle() {
        ArticleDocument.fontSize = 16
        val issue = downloaded()
        val files = dir(SdkTestSupport.context())
        // With toc.json and the articles folder removed, ArticleActivity must rebuild them from
        // the download before it can show three pages.
        File(files, "toc.json").delete()
        File(files, "articles").deleteRecursively()
        // withPdf true is what makes the PDF button visible.
        val article = open(ArticleActivity::class.java, Intent().putExtra("PKIssue", issue).putExtra("withPdf", true))
        val pager = article.findViewById<ViewPager>(R.id.vpArticle_read)
        assertEquals(listOf(View.VISIBLE, 3, View.VISIBLE), listOf(pager.visibility, pager.adapter!!.count, article.findViewById<View>(R.id.pdf_button).visibility))
        assertEquals("file:///" + File(files, "articles/1.xml").path, loaded(pager, 0))

        // The TOC button starts TocActivity for a result. Tapping row 2 there finishes it, and the
        // result moves the article pager to item 2.
        article.findViewById<Button>(R.id.toc_button_article).performClick()
        val started = shadowOf(article).nextStartedActivityForResult
        val toc = open(TocActivity::class.java, started.intent)
        tap(toc.findViewById(R.id.toc_LV), 2)
        shadowOf(article).receiveResult(started.intent, shadowOf(toc).resultCode, shadowOf(toc).resultIntent)
        idle()
        assertEquals(2, pager.currentItem)
        assertEquals("file:///" + File(files, "articles/3.xml").path, loaded(pager, 2))
        // Pages created later still start at zoom 100 with the 16 px default font, taken from
        // ArticleDocument.fontSize.
        assertEquals(listOf(100 to 16, 100 to 16), (1..2).map { page(pager, it).settings.let { s -> s.textZoom to s.defaultFontSize } })
    }

    @Test
    fun articleActivitysZoomButtonsWithoutPagesOrOnceRecreatedDoNotCrash() {
        // The test passes only if nothing throws, both for an issue with no pages and for an
        // activity rebuilt by recreate.
        val none = open(ArticleActivity::class.java, Intent().putExtra("PKIssue", PKIssue().apply { key = "ech-2023-06" }))
        none.findViewById<Button>(R.id.increase_button_article).performClick()
        // Built directly rather than through open() so that recreate() can be called on the
        // controller.
        val article = Robolectric.buildActivity(ArticleActivity::class.java, Intent().putExtra("PKIssue", downloaded())).also { opened.add(it) }.setup()
        article.recreate()
        idle()
        article.get().findViewById<Button>(R.id.decrease_button_article).performClick()
    }

    @Test
    fun aFragmentRemovedFromThePagerLeavesIt() {
        val toc = toc(downloaded())
        tap(toc.findViewById(R.id.toc_LV), 0)
        // After removeFragment, notifyDataSetChanged and an idle, the fragment that was at index 0
        // must no longer be added to its FragmentManager.
        val adapter = toc.findViewById<ViewPager>(R.id.vpArticle).adapter as com.jaltabex.presskit.PressReader.Adapter.articleViewPagerAdapter
        val first = adapter.getItem(0)
        adapter.removeFragment(0)
        adapter.notifyDataSetChanged()
        idle()
        assertFalse(first.isAdded)
    }

    @Test
    fun aSearchOfThreeLettersOrMoreListsTheArticlesHoldingItWithABoldSnippetAndThePage() {
        val toc = toc(downloaded())
        // myMenu is TocActivity's options menu. Its search item starts hidden, yet its SearchView
        // still accepts a query.
        val item = toc.myMenu.findItem(R.id.search_item)
        assertFalse(item.isVisible)
        val search = item.actionView as SearchView
        // Setting the query without submitting is enough, because the query-change handling shows
        // the results panel and fills the list.
        search.setQuery("refuge", false)
        assertEquals(View.VISIBLE, toc.findViewById<View>(R.id.ll_search).visibility)
        // Result titles keep their capitals and carry a leading space, unlike the lower-case TOC
        // rows, and each result comes with its page.
        val found = rows(toc.findViewById(R.id.search_lV), R.id.tv_title, R.id.tv_page, R.id.tv_desc)
        assertEquals(listOf(" Dix refuges pour l'été" to "1", " Gardien de refuge, un métier de passion" to "2"),
            found.map { it[0].toString() to it[1].toString() })
        found.forEach { assertBoldHolds(it[2], "refuge") }

        search.setQuery("course", false)
        val last = rows(toc.findViewById(R.id.search_lV), R.id.tv_title, R.id.tv_page, R.id.tv_desc).single()
        assertEquals(" Lire la météo des sommets" to "3", last[0].toString() to last[1].toString())
        assertBoldHolds(last[2], "course")

        // A word at the very start of an article's text (its issue number) has nothing before it.
        search.setQuery("112", false)
        val first = rows(toc.findViewById(R.id.search_lV), R.id.tv_title, R.id.tv_page, R.id.tv_desc)
        assertEquals(3, first.size)
        first.forEach { assertBoldHolds(it[2], "112") }

        // "de" appears in titles, but two letters is under the three-letter minimum, so the result
        // list stays empty.
        search.setQuery("de", false)
        assertEquals(0, toc.findViewById<ListView>(R.id.search_lV).adapter.count)
    }
}
