/*
 * Shows the articles of a downloaded issue as swipeable pages. On creation it reads the issue and
 * title from the intent and unpacks files/downloads/<key>/<key>.zip into that same folder. It then
 * copies three stylesheets from assets, parses toc.json into a TableOfContent and adds one article
 * fragment per listed article, sorted by name, to the pager. The zoom buttons and both page
 * listeners share fontSize and fragmentPosition, and the current page's WebView text zoom follows
 * fontSize. The table-of-contents screen returns a page to jump to, the PDF reader opens only when
 * withPdf is set, and speech start and stop go out over RxBus.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.jaltabex.presskit.Models.ArticleDocument
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.PressReader.Adapter.articleViewPagerAdapter
import com.jaltabex.presskit.PressReader.Article.TableOfContent
import com.jaltabex.presskit.PressReader.fragment.articleFragment
import com.jaltabex.presskit.PressReader.listener.OnHideFragment
import com.jaltabex.presskit.PressReader.model.OnPageChangedFragment
import com.jaltabex.presskit.PressReader.model.OnSpeakerActivated
import com.jaltabex.presskit.PressReader.model.OnSpeakerStop
import com.jaltabex.presskit.PressReader.model.RxBus
import com.jaltabex.presskit.R
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Implements OnHideFragment so it can be handed to each article fragment as its listener.
 */
class ArticleActivity : AppCompatActivity(), OnHideFragment {

    private val TAG = "ArticleActivity"

    /**
     * Tags the TocActivity launch so onActivityResult only reacts to that screen's answer.
     */
    private val requestCode = 100
    private lateinit var tableOfContent: TableOfContent
    private var title: PKTitle? = null
    private var issue: PKIssue? = null
    private var withPdf = false
    private var issueKey = ""
    private var listOfArticle = ArrayList<String>()
    /**
     * Index of the page the zoom buttons act on; both page listeners update it.
     */
    private var fragmentPosition = 0
    /**
     * WebView textZoom percent, where 100 is normal size; buttons move it in steps of 10 within
     * 30..300, and each new fragment receives the current value.
     */
    private var fontSize = 100
    /**
     * Built at construction and left empty when toc.json is missing, which is why callers check
     * count before getItem.
     */
    private val articleViewPagerAdapter =
        articleViewPagerAdapter(supportFragmentManager)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article)

        // Both extras use as?, so a missing or mistyped extra gives null, and issueKey then
        // becomes the text of toString on null, which every path below uses.
        issue = intent.getSerializableExtra("PKIssue") as? PKIssue
        title = intent.getSerializableExtra("PKTitle") as? PKTitle
        issueKey = issue?.key.toString()
        withPdf = intent.getBooleanExtra("withPdf", withPdf)
        println("articleactivity")
        println("with pdf =$withPdf")

        // The zip's parent folder, downloads/<key>, is also where its entries are extracted.
        val zip = File(
            this.filesDir.absolutePath + File.separator
                    + "downloads" + File.separator
                    + issueKey, "$issueKey.zip"
        )
        println("zipfile = ${zip.name}")
        // Must run before createarticles, which reads the extracted toc.json; the Boolean result
        // is not used here.
        unpackZip(zip, issueKey)


        createarticles()
        findViewById<ViewPager>(R.id.vpArticle_read).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.VISIBLE
        actionBar?.show()
        initButton()
        findViewById<ViewPager>(R.id.vpArticle_read).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // The zoom buttons change only the page that was shown when they were pressed, so
                // the current fontSize is applied to each newly selected page; the safe calls do
                // nothing while that fragment has no view.
                override fun onPageSelected(position: Int) {
                    println("page change = $position")
                    println()

                    fragmentPosition = position
                    (articleViewPagerAdapter.getItem(position).view
                        ?.findViewById<View>(R.id.webView) as? WebView)?.settings?.textZoom = fontSize
                }

            }
        )

    }


    private fun initButton () {

        this.findViewById<Button>(R.id.increase_button_article).setOnClickListener {
            // Example: at 295, adding 10 gives 305, which is clamped to 300.
            fontSize += 10
            if (fontSize >= 300) {
                fontSize = 300
            }
            // No pages without toc.json; a recreated activity shows the pages the pager restored.
            if (articleViewPagerAdapter.count > 0)
                (articleViewPagerAdapter.getItem(fragmentPosition).view
                    ?.findViewById<View>(R.id.webView) as? WebView)?.settings?.textZoom = fontSize

        }

        this.findViewById<Button>(R.id.decrease_button_article).setOnClickListener {
            // Example: at 35, subtracting 10 gives 25, which is clamped to 30.
            fontSize -= 10
            if (fontSize <= 30) {
                fontSize = 30
            }
            if (articleViewPagerAdapter.count > 0)
                (articleViewPagerAdapter.getItem(fragmentPosition).view
                    ?.findViewById<View>(R.id.webView) as? WebView)?.settings?.textZoom = fontSize

        }

        this.findViewById<Button>(R.id.back_button_article).setOnClickListener {
            finish()

        }

        // Fragments listening on RxBus start speaking; the stop button is shown until pressed or
        // until another page is selected.
        this.findViewById<Button>(R.id.speaker_article).setOnClickListener {
            RxBus.publish(OnSpeakerActivated())
            findViewById<Button>(R.id.stop_button_article).visibility = View.VISIBLE
        }

        this.findViewById<Button>(R.id.stop_button_article).setOnClickListener {
            RxBus.publish(OnSpeakerStop())
            findViewById<Button>(R.id.stop_button_article).visibility = View.GONE
        }
        this.findViewById<Button>(R.id.toc_button_article).setOnClickListener {
            val intent = Intent(this, TocActivity::class.java)
            intent.putExtra("key", issueKey)
            intent.putExtra("from", TAG)
            // The chosen article index comes back through onActivityResult under this requestCode.
            startActivityForResult(intent, requestCode)
        }
        // Otherwise the PDF button keeps its layout visibility and has no click handler.
        if(withPdf){
            findViewById<Button>(R.id.pdf_button).visibility = View.VISIBLE
            findViewById<Button>(R.id.pdf_button).setOnClickListener {
                val intent = Intent(this, ReadActivity::class.java)
                intent.putExtra("downloaded", true)
                intent.putExtra("key", issueKey)
                intent.putExtra("gotArticle", false)
                startActivity(intent)
            }
        }

    }

    /**
     * data being null gives number null and no jump; a missing extra gives 0, the first page, and
     * setting currentItem fires the page listeners.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val number = data?.getIntExtra("articleNumber", 0)
            if (number != null) {
                println("result + $number")
                findViewById<ViewPager>(R.id.vpArticle_read).currentItem = number
            }
        }
    }

    /**
     * Writes every entry under the zip's parent folder and returns true when all are written, or
     * false after logging any IOException, including a rejected entry path. Names lose every "./"
     * and "PressEngine/<key>/" they contain: with key ABC, "./PressEngine/ABC/articles/a1.html"
     * becomes "articles/a1.html" and lands in downloads/ABC/articles.
     */
    private fun unpackZip(zipFile: File, key: String): Boolean {
        println("unpackzip")
        val zipPath = zipFile.parent
        val dir = File(
            this.filesDir?.absolutePath + File.separator
                    + "downloads" + File.separator
                    + key + "/articles"
        )
        // FileOutputStream needs an existing parent, so these folders are made up front for zips
        // that list files without directory entries.
        if(!dir.exists()) {
            dir.mkdirs()
        }
        val dirImage = File(
            this.filesDir?.absolutePath + File.separator
                    + "downloads" + File.separator
                    + key + "/images"
        )
        if(!dirImage.exists()){
            dirImage.mkdirs()
        }
        println("ici + $zipPath")
        val BUFFER = 1024 // buffer size

        var zis: ZipInputStream? = null
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null

        try {
            val buffer = ByteArray(BUFFER)
            fis = FileInputStream(zipFile)
            zis = ZipInputStream(BufferedInputStream(fis))
            var zipEntry = zis.nextEntry

            while (zipEntry != null) {
                val entryName = zipEntry.name
                println("bug")
                println(entryName)
                val newZipEntry = entryName
                    .replace("./", "")
                    .replace("PressEngine/$key/", "")
                println(newZipEntry)
                // Files are copied in 1024-byte chunks until read returns -1; directory entries
                // only create the folder.
                if (!zipEntry.isDirectory) {
                    // resolveEntryFile throws for a name that escapes zipPath, which ends the
                    // whole unpack through the catch below.
                    fos = FileOutputStream(resolveEntryFile(zipPath, newZipEntry))
                    var count = zis.read(buffer)
                    while (count != -1) {
                        fos.write(buffer, 0, count)
                        if (newZipEntry == "$key/toc.json") {
                            println("count = $count")
                            println(buffer.toString())
                        }
                        count = zis.read(buffer)
                    }
                    // Each entry's output is closed here, so finally only has to handle a stream
                    // left open by an exception.
                    fos.close()
                    zis.closeEntry()
                } else {
                    println("directory")
                    resolveEntryFile(zipPath, newZipEntry).mkdirs()
                }
                zipEntry = zis.nextEntry
            }
            zis.close()

            return true
        }catch (e: IOException) {
            Log.e(
                TAG,
                "An error occurred while unpacking downloaded magazine (Wookey : $key)" + e
            )
            return false
        } finally {
            fis?.close()
            zis?.close()
            fos?.flush()
            fos?.close()
        }
    }


    /**
     * Accepts an entry only if its canonical path is the base folder or lies under it. With base
     * .../downloads/ABC, "../XYZ/a.html" resolves to .../downloads/XYZ/a.html and throws, and the
     * added separator also rejects a sibling such as .../downloads/ABC2. The non-canonical target
     * is returned.
     */
    private fun resolveEntryFile(baseDir: String?, entryName: String): File {
        val base = File(baseDir.toString()).canonicalFile
        val target = File(baseDir + File.separator + entryName)
        val canonicalPath = target.canonicalPath
        if (canonicalPath != base.path && !canonicalPath.startsWith(base.path + File.separator)) {
            throw IOException("Zip entry is outside of the target directory: $entryName")
        }
        return target
    }


    /**
     * Without toc.json the error text is shown and the pager keeps no adapter or pages.
     */
    private fun createarticles(){
        // afficher l'arborescence du dossier
        File(this.filesDir.absolutePath).walk().forEach {
            println(it)
        }


        //parse toc.json
        val toc = File(
            this.filesDir.absolutePath + File.separator
                    + "downloads" + File.separator
                    + issueKey, "toc.json"
        )

        if (!toc.exists()) {
            findViewById<TextView>(R.id.tv_error_article).visibility =View.VISIBLE
            return
        }
        println("toc test")
        println(toc.exists())
        println(toc.length())
        val catFileContent = toc.readText()
        println(catFileContent)
        // The stylesheets are written into the articles folder before any fragment is created.
        getcss()


        val gson = Gson() // librairie Gson pour parser le fichier toc.json

        tableOfContent = gson.fromJson(toc.readText(), TableOfContent::class.java)
        println("icitoc")
        println("file size : ${toc.length()}")
        val date = tableOfContent.date
        println(date)
        val key = tableOfContent.key
        println(key)
        println("ici")
        // These reads need a toc with at least one section whose article list is not empty;
        // otherwise the indexing throws.
        val page = tableOfContent.toc[0].page
        println(page)
        val articleString = tableOfContent.toc[0].articles[0].title
        println(articleString)
        println("before size")
        val size = tableOfContent.toc.size
        println(size)
        var nbArticle = 0
        // Flattens the article names of every section in order, keeping duplicates; nbArticle ends
        // equal to the list size.
        for(toc in tableOfContent.toc) {
            for (s in toc.articles) {
                println(s.article)
                listOfArticle.add(s.article)
                nbArticle += 1
            }
        }
        println("total")
        println(nbArticle)
        // The sort is by string, so the pager follows names rather than toc order: "a10" comes
        // before "a2".
        listOfArticle.sort()
        for (article in listOfArticle){
            println(article)
        }

        findViewById<ViewPager>(R.id.vpArticle_read).adapter = articleViewPagerAdapter

        // Each fragment gets its index, the current fontSize and this activity as listener; the
        // adapter is notified after every add.
        for (i in 0 until nbArticle){
            articleViewPagerAdapter.addFragment(
                articleFragment.newInstance(
                    listOfArticle[i],
                    issueKey,
                    i,
                    fontSize,
                    title?.color,
                    this
                ),
                "",
                i
            )
            articleViewPagerAdapter.notifyDataSetChanged()
        }

        val colorSettings = resources.getIntArray(R.array.bg_color)

        // This listener is added before the one in onCreate, so ViewPager calls it first, and
        // fragmentPosition still holds the previous page when that page's fragment gets onPause.
        findViewById<ViewPager>(R.id.vpArticle_read)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Sends ArticleDocument.fontSize on every scroll callback, not only once a
                    // page settles.
                    RxBus.publish(OnPageChangedFragment(ArticleDocument.fontSize))
                }

                override fun onPageSelected(position: Int) {
                    articleViewPagerAdapter.getItem(fragmentPosition).onPause()
                    if (position != fragmentPosition) {
                        fragmentPosition = position
                    }
                    // A newly selected page starts without active speech controls, so the stop
                    // button is hidden.
                    findViewById<Button>(R.id.stop_button_article).visibility = View.GONE
                }
            })
    }


   /**
    * Does nothing in this activity.
    */
   override fun hideFragment(articleTitle: String) {
    }

    /**
     * Copies article.css, article-v1.css and fonts.css from assets into downloads/<key>/articles,
     * replacing earlier copies because FileOutputStream truncates. Each copy logs its own
     * IOException, so a failure does not stop the next copy.
     */
    private fun getcss(){
        println("getcss")
        val catDirPath = File(
            this.filesDir?.absolutePath + File.separator
                    + "downloads" + File.separator
                    + issueKey + "/articles" )
        println(catDirPath.absolutePath)


        val file = File(catDirPath, "article.css")
        file.createNewFile()
        val output = FileOutputStream(file)
        try {
            assets.open("article.css").use { input ->
                output.use { fileOut ->
                    input.copyTo(fileOut)
                }
            }
            println("copieed")
        }catch (e: IOException){
            Log.e(TAG, e.toString())
        }


        val v1File = File(catDirPath, "article-v1.css")
        v1File.createNewFile()
        val v1Output = FileOutputStream(v1File)
        try {
            assets.open("article-v1.css").use { input ->
                v1Output.use { output ->
                    input.copyTo(output)
                }
            }
            println("copieed")
        }catch (e: IOException){
            Log.e(TAG, e.toString())
        }


        val fontsFile = File(catDirPath, "fonts.css")
        fontsFile.createNewFile()
        val fontsOutput = FileOutputStream(fontsFile)
        try {
            assets.open("fonts.css").use { input ->
                fontsOutput.use { output ->
                    input.copyTo(output)
                }
            }
        }catch (e: IOException){
            Log.e(TAG, e.toString())
        }
    }
}
