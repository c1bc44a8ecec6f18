/*
 * Shows a downloaded press issue stored as a PDF under filesDir/downloads/<issueKey> (issue.pdf,
 * or issuepreview.pdf in preview mode) in a horizontally swiping PDFView, with a strip of page
 * thumbnails, a page counter and, when article data is present, a ViewPager of article text.
 * onCreate reads the intent extras and starts the PDF load. loadComplete then renders thumbnails
 * on a coroutine, and onPageChanged keeps the counter, the selected thumbnail and the article
 * pager in step with the current page. When articles are available, the issue zip is unpacked and
 * toc.json is parsed into tableOfContent and a sorted listOfArticle. Positions in that sorted list
 * are the article indices used by the pager, findArticleInToc, closest and the result sent back to
 * TocActivity. PDFView pages are 0-based, while toc pages are compared as 1-based numbers, so
 * conversions of plus or minus one recur throughout.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.jaltabex.presskit.R
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Network.ServiceDownloader
import com.jaltabex.presskit.PressReader.Adapter.ThumbnailItem
import com.jaltabex.presskit.PressReader.Adapter.articleViewPagerAdapter
import com.jaltabex.presskit.PressReader.Article.TableOfContent
import com.jaltabex.presskit.PressReader.PDFView
import com.jaltabex.presskit.PressReader.fragment.articleFragment
import com.jaltabex.presskit.PressReader.listener.OnHideFragment
import com.jaltabex.presskit.PressReader.listener.OnLoadCompleteListener
import com.jaltabex.presskit.PressReader.listener.OnLoadError
import com.jaltabex.presskit.PressReader.listener.OnPageChangeListener
import com.jaltabex.presskit.PressReader.listener.OnTapListener
import com.jaltabex.presskit.PressReader.model.CenterSmoothScroller
import com.jaltabex.presskit.PressReader.model.OnChangeFontSize
import com.jaltabex.presskit.PressReader.model.RxBus
import com.jaltabex.presskit.PressReader.util.FitPolicy
import com.jaltabex.presskit.PressReader.util.PageViewType
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_read.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The activity registers itself as the PDFView's page-change, load, tap and load-error listener,
 * and as the OnHideFragment callback that article fragments receive through
 * articleFragment.newInstance.
 */
class ReadActivity : AppCompatActivity(),
    OnPageChangeListener,
    OnLoadCompleteListener,
    OnTapListener,
    OnLoadError,
    OnHideFragment,
    TextToSpeech.OnInitListener {


    /**
     * Both model objects come in as Serializable intent extras and are passed on unchanged to
     * TocActivity.
     */
    private var issue: PKIssue? = null
    private var title: PKTitle? = null
    /**
     * Name of the launching screen. "TocActivity" switches on the start page, the result-returning
     * back path and the TOC menu items.
     */
    private var from: String = ""
    /**
     * 0-based start page, used only when from is "TocActivity".
     */
    private var pageFrom: Int = 0
    /**
     * Selects issuepreview.pdf instead of issue.pdf everywhere a file path is built.
     */
    private var preview: Boolean = false
    var sample: Boolean = false
    lateinit var bitmap1: Bitmap
    private var tts: TextToSpeech? = null
    var currentpage: Int = 0
    var totalpage: Int = 0
    var isPageArticle: Boolean = false
    /**
     * True while the article pager is shown instead of the PDF, so the back action first returns
     * to the PDF.
     */
    private var inFragment: Boolean = false
    var isTablet: Boolean = false

    var gotarticle: Boolean = false
    var isCorrectApiKey: Boolean = false
    var isThumbnailLoaded: Boolean = false

    /**
     * Set after any activity result arrives. It makes onCreateOptionsMenu show text_action for
     * TocActivity launches.
     */
    private var fromReadActivity: Boolean = false

    var width: Int = 0

    var height: Int = 0

    var needClean: Boolean = false
    var downloadID: Long = 0
    var index: Int = 0
    var position: Int = 0
    internal var fragmentPosition: Int = 0


    /**
     * Clearing isrendered makes the thumbnail coroutine close its open page and stop at its next
     * check.
     */
    override fun onStop() {
        super.onStop()
        println("onstop")
        pdfView.isrendered = false
        this.stopService(Intent(this, ServiceDownloader::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        println("ondest")
        pdfView.isrendered = false

        tts?.let {
            it.stop()
            it.shutdown()
        }



        this.stopService(Intent(this, ServiceDownloader::class.java))


    }

    override fun onPause() {
        super.onPause()


    }

    override fun onResume() {
        super.onResume()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read)

        // The property initializers further down run at construction, before onCreate, so
        // assigning these fields here is not overwritten later.
        path = intent.getStringExtra("path") ?: ""
        sample = intent.getBooleanExtra("sample", sample)
        gotarticle = intent.getBooleanExtra("gotArticle", gotarticle)
        from = intent.getStringExtra("from") ?: ""
        pageFrom = intent.getIntExtra("page", 0)
        issue = intent.getSerializableExtra("PKIssue") as? PKIssue
        title = intent.getSerializableExtra("PKTitle") as? PKTitle
        preview = intent.getBooleanExtra("preview", preview)
        println(gotarticle)
        val apiKey = intent.getStringExtra("apiKey") ?: ""

        issueKey = intent.getStringExtra("key") ?: ""
        // A "key" extra takes precedence. The issue's own key is used only when the extra is
        // missing or empty.
        if (issueKey.isNullOrEmpty()) {
            if (!issue?.key.isNullOrEmpty()) {
                issueKey = issue?.key.toString()
            }
        }

        println(apiKey)
        println("apikey")
        println(issueKey)

        setUpActionBar()

        val returnedName = issue?.title?.lowercase()
        val iconImage = ("ic_" + returnedName).replace(" ", "_")
        println(issue?.title)
        println(iconImage)
        val resID = resources.getIdentifier(iconImage, "drawable", packageName)
        println(resID)

        if (apiKey == correctApiKeyDP || apiKey == correctApiKeyHP) {
            isCorrectApiKey = true
        }

        // The adapter starts empty and is filled one page at a time by loadthumbnails once the PDF
        // has loaded.
        rv_thumbnails.adapter = adaptor
        rv_thumbnails.layoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        println("sample")
        println(sample)
        println(issueKey)

        // Starts the PDF load before the table of contents is parsed. tableOfContent is filled
        // only by the createarticles calls below.
        loadPdfInternal(pdfView)

        isTablet = resources.getBoolean(R.bool.isTablet)
        if (isTablet) {
            // LayoutParams heights are in pixels, so this value is not scaled by screen density.
            rv_thumbnails.layoutParams.height = 144
        }

        // A TocActivity launch without articles still parses toc.json. This gives back navigation
        // a table to map pages to article indices, and createarticles returns before building the
        // pager.
        if (from.equals("TocActivity") && !gotarticle) {
            createarticles()
        }

        // The archive <issueKey>.zip is expected inside the issue folder and is unpacked next to
        // itself before toc.json is read from that folder.
        if (gotarticle) {
            val zipFile = File(
                filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey,
                "$issueKey.zip"
            )
            println("zipfile = " + zipFile.name)
            unpackZip(zipFile, issueKey)
            createarticles()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("activityresult la read" + requestCode)

        // this.requestCode is the private constant 300 that tocButtonClicked uses, not the
        // parameter of the same name.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            println()
            val articleNumber = data?.getIntExtra("articleNumber", 0)
            println("activityresult " + articleNumber)
            if (articleNumber != null) {
                println("result + " + articleNumber)
                // The returned "articleNumber" is treated as a 1-based page, so 1 is subtracted
                // before moving the PDF and recentring the thumbnail strip.
                pdfView.setCurentPage(articleNumber - 1)
                pdfView.jumpTo(articleNumber - 1, true)
                smoothScroll()
            }
        }
        // Set for every result, including cancelled ones and other request codes.
        fromReadActivity = true
    }

    var cover_url: String = ""
    var pdf_url: String = ""
    var token: String = ""
    var path: String = ""
    var issueKey: String = ""
    var firsttmpload: Boolean = true
    var backgroundcolor: String = ""
    /**
     * Typed aliases of this, handed to the PDFView builder in loadPdfInternal.
     */
    val onPageChangeListener: OnPageChangeListener = this
    val onLoadCompleteListener: OnLoadCompleteListener = this
    val onTapListener: OnTapListener = this
    val onLoadError: OnLoadError = this

    val correctApiKeyDP = "YOUR_DP_API_KEY"
    val correctApiKeyHP = "YOUR_HP_API_KEY"

    private val TAG = "PermissionDemo"
    private val RECORD_REQUEST_CODE = 101

    /**
     * One ThumbnailItem per PDF page in page order, so adapter position equals the 0-based page
     * index.
     */
    val adaptor = GroupAdapter<GroupieViewHolder>()


    /**
     * Called only from createarticles, after the article pager exists.
     */
    private fun initButtons() {


        increase_button.setOnClickListener {

            println("inscrede")
            // Steps of 10, clamped to at most 300. For example, 295 becomes 305 and is cut to 300.
            // Each change is published through RxBus as OnChangeFontSize.
            fontSize += 10
            if (fontSize >= 300) {
                fontSize = 300
            }
            println(fontSize)

            RxBus.publish(OnChangeFontSize(fontSize))

        }

        // Tints the button gray while pressed. Returning false leaves the event unconsumed, so the
        // click listener above still fires.
        increase_button.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP) // set gray color
                    v.invalidate()
                }
                MotionEvent.ACTION_UP -> {
                    v.background.clearColorFilter()
                    v.invalidate() // return to original drawable
                }
            }
            false
        }

        decrease_button.setOnClickListener {

            // Clamped to at least 30. For example, 35 becomes 25 and is raised to 30.
            fontSize -= 10
            if (fontSize <= 30) {
                fontSize = 30
            }
            println("iddznscrede")

            println(fontSize)
            RxBus.publish(OnChangeFontSize(fontSize))

        }

        decrease_button.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP) // set gray color
                    v.invalidate()
                }
                MotionEvent.ACTION_UP -> {
                    v.background.clearColorFilter()
                    v.invalidate() // return to original drawable
                }
            }
            false
        }


    }


    /**
     * Back action from the home button. It leaves the article view if shown; otherwise it closes
     * the activity, returning an article index when a table of contents is loaded.
     */
    fun backButtonClicked() {

        // Sends the caller an article index: the article on the current page, or the closest one
        // when none starts there. findArticleInToc reads tableOfContent, which is lateinit and is
        // set only when toc.json was found; without it no result is sent.
        if (from.equals("TocActivity") && ::tableOfContent.isInitialized) {
            println("finisheddied")
            pdfView.isrendered = false
            // currentPage is 0-based. findArticleInToc compares it plus one with the toc pages and
            // returns -1 when no article starts there.
            var articlePage = findArticleInToc(pdfView.currentPage)
            if (articlePage == -1 )
            {
                articlePage = closest()
                println(" closest " + articlePage)
            }
            println("article page" + articlePage)
            val resultIntent = Intent()

            resultIntent.putExtra("articleNumber", articlePage)
            println("back_button_toc")

            this.setResult(RESULT_OK, resultIntent);
            // finish() does not return from this method, so the inFragment handling below still
            // runs after the result is set.
            this.finish()

        }

        println("inFrag" + inFragment)

        // Reverses articleButtonClicked and shows text_action again. myMenu is lateinit and is
        // assigned only in onCreateOptionsMenu.
        if (inFragment) {

            vpArticle_read.visibility = View.GONE
            ArticleLayout.visibility = View.GONE
            pdfView.visibility = View.VISIBLE
            inFragment = false


            val item = myMenu.findItem(R.id.text_action)

            if (item != null) {
                item.isVisible = true
            }
        } else {
            // Any non-empty launcher name other than "TocActivity" also receives the article
            // index, as long as toc.json was parsed.
            if(!from.isNullOrEmpty() && ::tableOfContent.isInitialized){
                pdfView.isrendered = false
                var articlePage = findArticleInToc(pdfView.currentPage)
                if (articlePage == -1 )
                {
                    articlePage = closest()
                    println(" closest " + articlePage)
                }
                println("article page" + articlePage)
                val resultIntent = Intent()

                resultIntent.putExtra("articleNumber", articlePage)
                println("back_button_toc")

                this.setResult(RESULT_OK, resultIntent);
                this.finish()
            }else{
                this.finish()
            }


        }
    }


    /**
     * Opens TocActivity for a result with request code 300. The chosen entry returns through
     * onActivityResult.
     */
    fun tocButtonClicked() {

        val intent = Intent(this, TocActivity::class.java)
        intent.putExtra("key", issueKey)
        intent.putExtra("PKIssue", issue)
        intent.putExtra("PKTitle", title)
        intent.putExtra("from", "ReadActivity")
        startActivityForResult(intent, requestCode)

    }


    /**
     * Only switches visibility. The pager content comes from createarticles, and back or
     * hideFragment return to the PDF.
     */
    fun articleButtonClicked() {

        vpArticle_read.visibility = View.VISIBLE
        ArticleLayout.visibility = View.VISIBLE
        pdfView.visibility = View.GONE
        inFragment = true
    }

    /**
     * Hides the action bar and requests fullscreen. The action bar is shown again by onTap.
     */
    fun setUpActionBar() {

        supportActionBar?.hide()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        supportActionBar?.setDisplayUseLogoEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false);
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setDisplayShowHomeEnabled(true);
        supportActionBar?.setHomeButtonEnabled(true);

        println("lala")
        println(issueKey)


        // Also returns when title is null, so no logo or tinted up-arrow is set without a title
        // color.
        if (title?.color.isNullOrEmpty()) {

            println("did return")
            return
        }
        val returnedName = issue?.title?.lowercase()
        // Drawable name from the issue title, lowercased with spaces turned into underscores. "A
        // B" gives "ic_a_b", and a null title gives "ic_null".
        val iconImage = ("ic_" + returnedName).replace(" ", "_")

        val name = issue?.title
        println(name)

        println(iconImage)
        val resID = resources.getIdentifier(iconImage, "drawable", packageName);
        println(resID)
        // getIdentifier returns 0 when no drawable has that name, and then no custom logo is
        // installed.
        if (resID != 0) {
            println("res id " + resID)
            val upArrow = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one that is not in #RRGGBB or #AARRGGBB form.
            upArrow.setColorFilter(Color.parseColor(title?.color), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(upArrow)


            supportActionBar?.setDisplayShowCustomEnabled(true);
            // inflate a custom view holding the title logo
            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.logo, null);
            view.findViewById<ImageView>(R.id.logo).setBackgroundResource(resID)
            view.findViewById<ImageView>(R.id.logo).background.setColorFilter(
                Color.parseColor(title?.color),
                PorterDuff.Mode.SRC_ATOP
            )


            supportActionBar?.setCustomView(view);


        }


    }

    /**
     * Article text size. It starts at 100, stays within 30..300 once changed by the buttons, and
     * is the initial size passed to each article fragment.
     */
    internal var fontSize = 100


    /**
     * Tints the drawable in place with the title color, or light gray when no color is set.
     * mutate() gives it its own state, so other users of the same resource keep their tint.
     */
    fun getIconWithColor(icon: Drawable) {

        var color: Int
        if (title?.color.isNullOrEmpty()) {
            color = Color.LTGRAY
        } else {
            color = Color.parseColor(title?.color)
        }

        icon.mutate()
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Rebuilds the reader menu. All icons are tinted, pdf_action and search_item are always
     * hidden, and toc_action and text_action depend on the launcher and on whether articles exist.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        myMenu = menu
        val inflater = menuInflater
        inflater.inflate(R.menu.reader_menu, myMenu)

        var size: Int = menu.size()

        if (size > 0)
            for (i in 0..size - 1) {
                val item = menu.getItem(i)
                val drawableItem = item.icon
                getIconWithColor(drawableItem)
            }


        if (from.equals("TocActivity")) {
            var item = menu.findItem(R.id.toc_action)

            if (item != null) {
                item.isVisible = true
            }

            // For TocActivity launches, text_action is shown only after a result has come back
            // from a TocActivity started here.
            if (!fromReadActivity) {
                item = menu.findItem(R.id.text_action)
                if (item != null) {
                    item.isVisible = false
                }
            } else {
                item = menu.findItem(R.id.text_action)

                if (item != null) {
                    item.isVisible = true
                }
            }

        }

        println("size efe " + menu.size())

        var item = menu.findItem(R.id.pdf_action)

        if (item != null) {
            item.isVisible = false
        }

        item = menu.findItem(R.id.search_item)
        if (item != null) {
            item.isVisible = false
        }

        // Checked after the TocActivity block, so without articles toc_action and text_action stay
        // hidden whatever the launcher.
        if (!gotarticle) {
            item = menu.findItem(R.id.toc_action)
            if (item != null) {
                item.isVisible = false
            }

            item = menu.findItem(R.id.text_action)
            if (item != null) {
                item.isVisible = false
            }

            item = menu.findItem(R.id.pdf_action)
            if (item != null) {
                item.isVisible = false
            }


            item = menu.findItem(R.id.search_item)
            if (item != null) {
                item.isVisible = false
            }

        }

        item = menu.findItem(R.id.search_item)

        if (item != null) {
            item.isVisible = false
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Always returns true, so every selection counts as handled, including ids that match no
        // branch.
        super.onOptionsItemSelected(item)

        println("auel item = " + item.itemId)
        println("R.id.search_item" + R.id.search_item)
        println("android.R.id.home " + android.R.id.home)

        when (item.itemId) {
            // The raw ids 0 and 1 match only items added with those explicit ids. Id 1 opens the
            // TOC like toc_action.
            0 -> {
                println("pdf clicked toc")
            }
            1 -> {
                tocButtonClicked()

                println("toc clicked")


            }
            R.id.search_item -> {
                println("menu clicked")
            }

            R.id.toc_action -> {
                tocButtonClicked()

                println("toc clicked")

                return true

            }
            R.id.text_action -> {
                articleButtonClicked()
                println("text_action clicked")
                return true
            }
            android.R.id.home -> {
                backButtonClicked()
            }

        }

        return true
    }

    override fun onInit(status: Int) {

        println("oninte")
        println(status)
        println(TextToSpeech.SUCCESS)

        if (status == TextToSpeech.SUCCESS) {
            var result = tts!!.setLanguage(Locale.FRANCE)
            tts!!.speak("Hello World", TextToSpeech.QUEUE_FLUSH, null);


            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language specified is not supported!")
            }

        } else {
            Log.e("TTS", "Initilization Failed!")
        }
    }


    var islayoutvisible: Boolean = false

    /**
     * Toggles the overlay. When the thumbnail strip is INVISIBLE, the strip, counter and action
     * bar are shown; in any other state all three are hidden. Either way the strip is recentred on
     * the current page.
     */
    override fun onTap(e: MotionEvent?): Boolean {
        if (thumbnails.visibility == View.INVISIBLE) {
            islayoutvisible = true
            thumbnails.visibility = View.VISIBLE
            textViewCount.visibility = View.VISIBLE
            supportActionBar?.show()
        } else {
            islayoutvisible = false
            textViewCount.visibility = View.INVISIBLE
            thumbnails.visibility = View.INVISIBLE
            supportActionBar?.hide()
        }
        smoothScroll()

        return true
    }

    /**
     * Does nothing until the first thumbnail has been posted. Because adapter positions equal page
     * indices, the current page is used directly as the scroll target.
     */
    private fun smoothScroll() {
        println("smoothscrol")
        if (isThumbnailLoaded) {
            val context = rv_thumbnails.context
            val smoothScroller = CenterSmoothScroller(context)
            val index: Int = pdfView.currentPage
            smoothScroller.targetPosition = index
            rv_thumbnails.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }


    private val requestCode = 300


    /**
     * Returns the names of the subdirectories of the issue folder, or an empty list when the
     * folder does not exist.
     */
    private fun getLocalMagList(context: Context): ArrayList<String> {


        var folderNames = ArrayList<String>()
        val downloadList = File(
            "${filesDir.absolutePath}${File.separator}downloads" + File.separator + issueKey
        )
        if (downloadList.exists()) {
            val list = downloadList.listFiles()
            println(list.size)

            for (child in list) {

                println(child.name)
                if (child.isDirectory) {
                    folderNames.add(child.name)

                }
            }
        }

        return folderNames

    }

    private fun deleteRecursive(fileOrDirectory: File) {

        println("deleting")
        if (fileOrDirectory.isDirectory())
            for (child in fileOrDirectory.listFiles())
                deleteRecursive(child)

        fileOrDirectory.delete()

    }

    /**
     * PdfRenderer requires API 21, hence the annotation and the version check in loadComplete.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun thumbnailscreate() {


        val densityDpi = applicationContext.resources.displayMetrics.densityDpi
        var file: File =
            File(
                filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey,
                "issue.pdf"
            )
        if (preview) {
            file = File(
                filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey,
                "issuepreview.pdf"
            )
        }

        // A zero-length PDF is deleted and the activity is asked to finish.
        if (file.isFile) {
            println("size " + file.length())
            if (file.length() == 0L) {
                file.delete()

                pdfView.isrendered = false
                println("file empty")
                this.finish()
            }
        }


        val renderer =
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        // Rendering runs on a background coroutine, and each finished page is posted to the UI
        // thread through loadthumbnails.
        GlobalScope.launch {
            var i: Int = 0
            // The last index comes from pdfView.pageCount, not from the renderer.
            val pageCount = pdfView.pageCount - 1
            if (pageCount >= 0) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage. The do-while renders 0..pageCount. With 3 pages, pageCount is
                // 2 and pages 0, 1 and 2 are rendered before 2 != 2 ends the loop.
                do {
                    val page = renderer.openPage(i)
                    // stop rendering thumbnails once the reader is no longer shown
                    if (!pdfView.isrendered) {
                        page.close()
                        break
                    }

                    // PDF sizes are in points of 1/72 inch. On tablets the page is rendered at
                    // screen density and shrunk to a 200-pixel long side. A 612x792 page at 320
                    // dpi renders at 2720x3520 and ends up 154x200. Phones render at the point
                    // size without scaling.
                    if (isTablet) {
                        val bitmap = Bitmap.createBitmap(
                            page.width * densityDpi / 72,
                            page.height * densityDpi / 72,
                            Bitmap.Config.ARGB_8888
                        )
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        val resizedBitmap = getResizedBitmap(bitmap, 200)

                        // The boolean argument is true only for page 0.
                        loadthumbnails(ThumbnailItem(resizedBitmap, i == 0, i, isTablet))

                        page.close()
                    } else {
                        val bitmap = Bitmap.createBitmap(
                            page.width,
                            page.height,
                            Bitmap.Config.ARGB_8888
                        )
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                        loadthumbnails(ThumbnailItem(bitmap, i == 0, i, isTablet))
                        page.close()

                    }
                } while (i++ != pageCount)
            }

            renderer.close()
        }

    }


    /**
     * Adapter changes are posted to the main thread. The click listener is reassigned on every
     * call, and each assignment replaces the previous one.
     */
    private fun loadthumbnails(thumbnailItem: ThumbnailItem) {
        runOnUiThread {
            adaptor.add(thumbnailItem)

            adaptor.setOnItemClickListener { item, view ->

                println("thumbnails")
                println(item.itemCount)
                println(item.getId())
                println(pdfView.pageCount)

                // Each thumbnail holds the 0-based index of its page.
                pdfView.jumpTo((item as ThumbnailItem).index, true)

            }

            return@runOnUiThread
        }

        // Set on the calling background thread right after the first post is queued, possibly
        // before that item is in the adapter.
        isThumbnailLoaded = true


    }

    /**
     * Scales so that the longer side equals maxSize, keeping the aspect ratio. With maxSize 200, a
     * 1000x500 image has ratio 2 and becomes 200x100. A square has ratio 1, takes the else branch
     * and becomes 200x200.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {

        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    private fun compressBitmap(bitmap: Bitmap, quality: Int): Bitmap {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        val byteArray = stream.toByteArray()
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }


    /**
     * 0-based page whose thumbnail is currently selected.
     */
    var oldpage: Int = 0

    /**
     * Called by PDFView with a 0-based page.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {
        println("page start")
        println(page)
        println(pageCount)

        // Moves the article pager to the article starting on this page, or to closest() when none
        // starts here.
        if (gotarticle) {

            var articlePage: Int

            articlePage = findArticleInToc(pdfView.currentPage)
            if (articlePage == -1) {
                println("page chnge closest")

                articlePage = closest()
                println(" closest page change" + articlePage)
            }

            println(pdfView.currentPage)

            println("pagechangein")
            println(articlePage)


            vpArticle_read.setCurrentItem(articlePage)
        }

        println("pagechangeout")
        // The counter shows 1-based pages. For example, index 2 of 12 pages shows "3/12".
        currentpage = pdfView.currentPage + 1
        totalpage = pdfView.pageCount


        val text = "$currentpage/$totalpage"
        textViewCount.text = text

        if (pdfView.isThumbnailReady) {
            println("needthumbail")
        }
        pdfView.isThumbnailReady = false
        if (!firsttmpload) {
            setHighLight()
        }
        // Thumbnails load asynchronously, so pages without an item yet are skipped. Otherwise the
        // new page's item is selected, the previous one is unselected, both rows are redrawn, and
        // the strip is recentred.
        if (page < adaptor.groupCount) {

            (adaptor.getItem(page) as ThumbnailItem).selectItem()


            (adaptor.getItem(oldpage) as ThumbnailItem).unselectItem()
            adaptor.notifyItemChanged(page)
            adaptor.notifyItemChanged(oldpage)

            println("page = " + page)
            println("oldpage = " + oldpage)
            oldpage = page
            smoothScroll()
        }
    }


    /**
     * PDFView has finished loading. The metadata is logged, and thumbnail rendering starts where
     * PdfRenderer exists.
     */
    override fun loadComplete(nbPages: Int) {

        pdfView.firstLoad = true

        var meta = pdfView.documentMeta

        println("title = " + meta.title)
        println("author = " + meta.author)
        println("subject = " + meta.subject)
        println("keywords = " + meta.keywords)
        println("creator = " + meta.creator)
        println("producer = " + meta.producer)
        println("creationDate = " + meta.creationDate)
        println("modDate = " + meta.modDate)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            thumbnailscreate()
        }

    }

    /**
     * Deletes the PDF that failed to load (the preview file in preview mode), shows a toast and
     * closes the reader.
     */
    override fun onLoadError() {

        println("loaderror")
        val filen = "${issueKey}.pdf"
        dir = applicationContext.filesDir
        val file =
            File(
                filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey,
                "issue.pdf"
            )

        var issueFile = file
        if (preview) {

            issueFile =
                File(
                    filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey,
                    "issuepreview.pdf"
                )
        }
        issueFile.delete()

        Toast.makeText(applicationContext, "Pdf corrompu veuillez recharger", Toast.LENGTH_LONG)
            .show()
        this.finish()
    }

    /**
     * Builds the cover address by appending "<key>-<size>" to a fixed prefix.
     */
    fun createCoverUrl(wokey: String, size: Int) {
        cover_url = "${"http://library.covers.example/cover-"}$wokey-$size"
    }

    lateinit var dir: File
    /**
     * Opens the issue PDF in the given view. An empty file is deleted and the activity finishes.
     * Otherwise the view is configured and loading starts, with results arriving through
     * loadComplete, onPageChanged, onTap and onLoadError.
     */
    private fun loadPdfInternal(pdfView: PDFView) {

        val context = applicationContext
        var panels = getLocalMagList(context)

        val filen = "${issueKey}.pdf"
        dir = applicationContext.filesDir
        val file =
            File(
                filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey,
                "issue.pdf"
            )
        var issueFile = file
        if (preview) {

            issueFile =
                File(
                    filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey,
                    "issuepreview.pdf"
                )
        }
        println("loadinterndna")
        println(issueFile.absolutePath)
        println(issueKey)

        if (issueFile.isFile) {

            if (issueFile.length() == 0L) {
               issueFile.delete()

                pdfView.isrendered = false
                println("file empty")
                this.finish()
            }
        }

        // Size in MiB with two decimals. For example, 3145728 bytes logs "3.00MB", formatted with
        // the default locale's decimal separator.
        val fileSize = String.format("%.2f", ((issueFile.length()).toDouble() / ((1024 * 1024))))
        Log.d(TAG, "Size=$fileSize" + "MB")

        pdfView.useBestQuality(true)
        pdfView.setOnLoadError(this@ReadActivity)

        val orientation = resources.configuration.orientation
        println("land + " + orientation + " and ori = " + Configuration.ORIENTATION_LANDSCAPE)
        println("loadpdf")

        // pageFrom is honoured only for launches from TocActivity. Every other launch opens at
        // page 0.
        val startPage = if (from.equals("TocActivity")) pageFrom else 0
        println("before load")
        pdfView.fromFile(issueFile)
            .enableSwipe(true)
            .swipeHorizontal(true)
            .enableDoubletap(true)
            .defaultPage(startPage)
            .onPageChange(onPageChangeListener)
            .onLoad(onLoadCompleteListener)
            .onTap(onTapListener)
            .enableAnnotationRendering(false)
            .password(null)
            .scrollHandle(null)
            .enableAntialiasing(true)
            .spacing(0) // in dp
            .fitEachPage(false)
            .pageSnap(true)
            .autoSpacing(true)
            .pageFling(true)
            .pageFitPolicy(FitPolicy.BOTH)
            .pageViewType(PageViewType.CONTINUOUS)
            .load()
    }

    private fun saveCover() {


        createCoverUrl(issueKey, 200)
        println("savecover")
        val cover_url = this.cover_url
        println(this.cover_url)
        if (cover_url == "") {
            return
        }
        val okclient: OkHttpClient by lazy { OkHttpClient() }
        val okRequest: Request by lazy { Request.Builder().url(cover_url).build() }
        okclient.newCall(okRequest).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                val bitmap = BitmapFactory.decodeStream(response.body?.byteStream())

                val finalMagName =
                    "$issueKey.jpg"




                val dirtocFile = File(
                    filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey
                )

                val savedfile = File(dirtocFile, finalMagName)
                val out = FileOutputStream(savedfile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
                out.flush()
                out.close()
                println("cover ok")


            }
        })
    }


    lateinit var myMenu: Menu


    private fun unpackzip() {
        val path = applicationContext.filesDir.absolutePath
        println(path)
        val ist = applicationContext.assets.open("MPNC3Dn6UZ8c2.zip")


        unzip(ist, path)

        var file = fileList()
        for (ls in file) {
            println(ls)
        }
        val file2 = File("file:///android_asset/article_0028_0071.html")
        println("ici")
        println(file2.exists())
        val context = applicationContext
        val panels = getLocalMagList(context)

        println("after")

        val downloads = File(
            "${filesDir?.absolutePath}${File.separator}downloads" + File.separator + "MPNC3Dn6UZ8c"
        )

        if (!downloads.exists()) {
            downloads.mkdirs();
        }


        File(filesDir.absolutePath).walk().forEach {
            println(it)
        }
    }

    /**
     * Copies article.css, article-v1.css and fonts.css from the assets into the issue folder. Each
     * target is created and opened before the asset is read, so an asset that cannot be opened
     * leaves an empty file and only a log entry.
     */
    private fun getcss() {

        val outDir = File(
            "${filesDir?.absolutePath}${File.separator}downloads" + File.separator +
                    issueKey
        )
        val css = File(outDir, "article.css")
        css.createNewFile()
        val outputcss = FileOutputStream(css)
        try {
            assets.open("article.css").use { inputcss ->
                outputcss.use { outputcss ->
                    inputcss.copyTo(outputcss)
                }
            }
        } catch (exception: IOException) {
            Log.e(TAG, exception.toString())
        }
        // article-v1.css
        var filearticle = "article-v1.css"

        val cssv1 = File(outDir, filearticle)
        cssv1.createNewFile()
        val outputcssv1 = FileOutputStream(cssv1)
        try {
            assets.open(filearticle).use { inputcss ->
                outputcssv1.use { out ->
                    inputcss.copyTo(out)
                }
            }
            println("copieed")
        } catch (exception: IOException) {
            Log.e(TAG, exception.toString())
        }


        // fonts.css
        filearticle = "fonts.css"

        val cssfont = File(outDir, filearticle)
        cssfont.createNewFile()
        val outputcssfont = FileOutputStream(cssfont)
        try {
            assets.open(filearticle).use { inputcss ->
                outputcssfont.use { out ->
                    inputcss.copyTo(out)
                }
            }

        } catch (exception: IOException) {
            Log.e(TAG, exception.toString())
        }
    }

    /**
     * Parses toc.json from the issue folder into tableOfContent and listOfArticle and, unless
     * launched from TocActivity, builds one article fragment per entry in the pager.
     */
    private fun createarticles() {

        val path = filesDir.absolutePath
        File(path).walk().forEach {
            println(it)

        }
        val dirPath =
            "${filesDir.absolutePath}${File.separator}downloads" + File.separator + issueKey


        val file = File(dirPath, "toc.json")

        println("toc test")
        // Without toc.json, gotarticle is cleared, which hides the TOC and text menu items and
        // stops onPageChanged from syncing the pager.
        if(!file.exists()){
            gotarticle = false
            return;
        }

        println(file.length())
        var text = file.readText()

        println(text)
        getcss()

        // Gson fills TableOfContent from the JSON. Sections are read from toc and their entries
        // from articles, each with page and article fields.
        tableOfContent = Gson().fromJson<TableOfContent>(file.readText(), TableOfContent::class.java)

        println("icitoc")
        print("file size : ")
        println(file.length())

        println(tableOfContent.date)
        println(tableOfContent.key)
        println("ici")
        println(tableOfContent.toc.getOrNull(1)?.page)
        println(tableOfContent.toc.getOrNull(0)?.articles?.getOrNull(0)?.page)
        println("before size")
        println(tableOfContent.toc.size)


        println(gotarticle)



        var total = 0

        // Every entry of every section is appended in toc order, and listOfArticle is never
        // cleared. After sorting, each article's position is the index shared by the pager,
        // findArticleInToc and closest.
        for (art in tableOfContent.toc) {

            for (it in art.articles) {
                println(it.article)
                listOfArticle.add(it.article)
                total += 1
            }
        }
        println("total")
        println(total)

        listOfArticle.sort()
        for (article in listOfArticle) {
            println(article)
        }




        if (from.equals("TocActivity")) {

            return

        }

        val adapter = articleViewPagerAdapter(supportFragmentManager)
        vpArticle_read.setAdapter(adapter)
        // The fragment at pager position i shows listOfArticle[i], so pager positions and article
        // indices match. The loop runs total times, which equals the number of entries added on
        // this call.
        for (i in 0..total - 1) {
            val article = listOfArticle.get(i)
            adapter.addFragment(
                articleFragment.newInstance(
                    article,
                    issueKey,
                    i,
                    fontSize,
                    title?.color,
                    this@ReadActivity
                ), "" , i
            )

            adapter.notifyDataSetChanged()

        }
        initButtons()

        val initColor = resources.getIntArray(R.array.bg_color)

        vpArticle_read.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Records the article shown in the pager.
            override fun onPageSelected(position: Int) {
                fragmentPosition = position
            }
        })


    }

    /**
     * Extracts a zip stream into destination. Entries that resolve outside it are skipped,
     * directories are created, and files are written only when no file of that name exists yet, so
     * existing files are kept. Any exception is logged and ends extraction without being rethrown.
     */
    fun unzip(stream: InputStream, destination: String) {
        // to make dir
        dirChecker(destination, "");

        val buffer = 1024 * 10;


        try {
            val zin = ZipInputStream(stream)
            var ze: ZipEntry? = null;
            while (true) {
                ze = zin.nextEntry
                if (ze == null) {
                    break
                }
                Log.v("tag", "Unzipping " + ze.getName());
                if (!isInsideFolder(File(destination), File(destination, ze.name))) {
                    Log.w("tag", "Skipping entry outside destination " + ze.name)
                    continue
                }
                if (ze.isDirectory) {
                    dirChecker(destination, ze.name)
                } else {

                    val path = destination + File.separator + ze.name
                    val file = File(destination, ze.name)
                    println(file.name)
                    // When creation fails, continue skips the entry. getNextEntry closes the
                    // current entry before moving on.
                    if (!file.exists()) {
                        val isSuccess = file.createNewFile()
                        if (!isSuccess) {
                            Log.w("tag", "Failed to create file " + file.name);
                            continue
                        } else {
                            val fout: FileOutputStream = FileOutputStream(file)
                            var bytesRead: Int = 0
                            var bufferRead = ByteArray(buffer)
                            // Copies the entry in chunks of up to 10 KiB until read returns -1 at
                            // the end of this entry.
                            bytesRead = zin.read(bufferRead)
                            while (bytesRead != -1) {

                                fout.write(bufferRead, 0, bytesRead)
                                bytesRead = zin.read(bufferRead)


                            }
                            zin.closeEntry()
                            fout.close()
                        }

                    }
                }
            }
            zin.close()

        } catch (e: Exception) {
            Log.e("tag", "unzip", e);
        }


    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
     * keeps a sibling such as /data/issuex from passing for the base /data/issue.
     */
    private fun isInsideFolder(folder: File, target: File): Boolean {
        val base = folder.canonicalPath
        val path = target.canonicalPath
        return path == base || path.startsWith(base + File.separator)
    }

    /**
     * Creates the directory and any missing parents unless it already exists. A failure is only
     * logged.
     */
    private fun dirChecker(destination: String, dir: String) {
        val f = File(destination, dir);

        if (!f.isDirectory()) {
            val isSuccess = f.mkdirs();
            println("success" + isSuccess)
            println(f.name)
            if (!isSuccess) {
                Log.w("tag", "Failed to create folder " + f.name);
            }
        }


    }


    /**
     * Article ids from toc.json, sorted. An article's position here is its index everywhere in
     * this class.
     */
    var listOfArticle: ArrayList<String> = ArrayList()

    lateinit var tableOfContent: TableOfContent

    // Index of the last article whose page is the closest to the current PDF page
    fun closest(): Int {
        // For example, with currentPage 4 (page 5) and articles on pages 2, 7 and 8, the distances
        // are 3, 2 and 3, so result is 7. The strict < keeps the first article met at the smallest
        // distance.
        var result: Int = pdfView.currentPage
        var minDiff = Int.MAX_VALUE
        println(pdfView.currentPage)

        println("blosest before")
        // iterate the array and update the closest value
        for (art in tableOfContent.toc) {
            for (it in art.articles) {
                val currentDiff: Int = abs(
                    it.page.toInt() -
                            (pdfView.currentPage + 1)
                )
                if (currentDiff < minDiff) {
                    result = it.page.toInt()
                    minDiff = currentDiff
                }
            }

        }


        println("closest after" + result)

        var articleNumber = result

        // The article's position in the sorted listOfArticle, as findArticleInToc gives it. With
        // no articles at all, the method returns pdfView.currentPage unchanged.
        for (art in tableOfContent.toc) {

            for (it in art.articles) {
                if (it.page.toInt().equals(result)) {
                    articleNumber = listOfArticle.indexOf(it.article)
                }
            }

        }

        println("articleNumber" + articleNumber)
        return articleNumber

    }


    /**
     * Takes a 0-based page and looks for an article whose toc page equals page + 1, so page 0
     * matches an article on page 1. The first match in toc order wins, and isPageArticle records
     * whether any matched.
     */
    private fun findArticleInToc(page: Int): Int {

        println("findArticleInToc")
        var index = -1


        for (art in tableOfContent.toc) {

            for (it in art.articles) {

                if (it.page.toInt().equals(page + 1)) {
                    index = listOfArticle.indexOf(it.article)
                    isPageArticle = true
                    println("indexofarticle " + index)

                    return index
                }
            }

        }
        println("not found")
        isPageArticle = false
        return index
    }

    /**
     * Returns the 1-based toc page of the first entry with this article id, or -1 when none has
     * it.
     */
    private fun findPageInToc(articleID: String): Int {
        var pageIndex = -1

        println("get back")
        println(articleID)
        for (art in tableOfContent.toc) {

            for (it in art.articles) {
                if (it.article == articleID) {
                    pageIndex = it.page.toInt()
                    return pageIndex
                }
            }

        }

        return pageIndex
    }

    /**
     * Called from an article fragment. It switches back to the PDF, moves to that article's page
     * converted to 0-based, and recentres the thumbnails. inFragment and the pager visibility are
     * left as they are.
     */
    override fun hideFragment(articleID: String) {

        println("hidefrag " + articleID)
        this.ArticleLayout.visibility = View.GONE
        this.pdfView.visibility = View.VISIBLE
        val pageToGo = findPageInToc(articleID)
        println("page to go")
        println(pageToGo)
        if (pageToGo != -1) {
            pdfView.jumpTo(pageToGo - 1)
        }

        smoothScroll()

    }

    /**
     * Extracts the issue zip into the folder that contains it, after making sure the articles and
     * images subfolders exist. Returns false on an IOException and true otherwise.
     */
    private fun unpackZip(zipFile: File, key: String): Boolean {

        println("unpackzip")
        val destinationFolder = zipFile.parent.toString()
        val articles = File("${filesDir?.absolutePath}${File.separator}downloads" + File.separator +
                key + "/articles")
        if(!articles.exists()){
            articles.mkdirs()
        }
        val images = File("${filesDir?.absolutePath}${File.separator}downloads" + File.separator +
                key + "/images")
        if(!images.exists()){
            images.mkdirs()
        }
        println("ici + " + destinationFolder);

        var fileIn: FileInputStream? = null
        var out: FileOutputStream? = null
        var zipIn: ZipInputStream? = null
        try {
            fileIn = FileInputStream(zipFile)
            zipIn = ZipInputStream(BufferedInputStream(fileIn))

            var entry = zipIn.getNextEntry()
            val buffer = ByteArray(1024)

            // loop through the entries in the zip file
            while (entry != null) {

                println("bug")
                println(entry.getName())

                // Strips every "./" and "PressEngine/<key>/" from the entry name. For example,
                // "PressEngine/K/articles/a.html" with key "K" becomes "articles/a.html". The
                // replacement applies to all occurrences, not just a leading one.
                val entryName = entry.getName()
                   .replace("./","")
                    .replace("PressEngine/" + key + "/","")

                println(entryName)
                val target = File(destinationFolder + File.separator + entryName)
                // Applied after the renaming, so the check covers the path actually written.
                if (!isInsideFolder(File(destinationFolder), target)) {
                    Log.w(TAG, "Skipping entry outside destination: " + entry.getName())
                    entry = zipIn.getNextEntry()
                    continue
                }
                if (!entry.isDirectory) {

                    // Existing files are overwritten. Entries for which FileOutputStream cannot
                    // create the file raise an IOException, which ends extraction with false.
                    out = FileOutputStream(target)

                    var count = zipIn.read(buffer)
                    while (count != -1) {
                        out.write(buffer, 0, count)

                        if(entryName == key + "/toc.json"){
                            println("count = " + count)
                            println(buffer.toString())
                        }
                        count = zipIn.read(buffer)

                    }

                    out.close()
                    zipIn.closeEntry()


                } else {

                    println("directory")
                    target.mkdirs()
                }

                entry = zipIn.getNextEntry()
            }
            zipIn.close()

        } catch (e: IOException) {
            Log.e(
                TAG,
                "An error occurred while unpacking downloaded magazine (Wookey : $key)" + e
            )
            return false
        } finally {
            fileIn?.close()
            zipIn?.close()
            out?.flush()
            out?.close()
        }

        return true
    }

    private fun setHighLight() {}

    private val mNicolasCageMovies = listOf(
        ReadActivity.Movie("Raising Arizona", 1987),
        ReadActivity.Movie("Vampire's Kiss", 1988),
        ReadActivity.Movie("Con Air", 1997),
        ReadActivity.Movie("Gone in 60 Seconds", 1997),
        ReadActivity.Movie("National Treasure", 2004),
        ReadActivity.Movie("The Wicker Man", 2006),
        ReadActivity.Movie("Ghost Rider", 2007),
        ReadActivity.Movie("Knowing", 2009)
    )

    data class Movie(val title: String, val year: Int)

}
