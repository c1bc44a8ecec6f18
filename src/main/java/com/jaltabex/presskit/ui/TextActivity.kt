/*
 * Shows one downloaded article, stored as XML, in a WebView. onCreate takes the issue key and
 * article title from the intent extras and checks that the article path resolves inside the app's
 * downloads folder. It then sets up the WebView and calls getcss, which copies the stylesheet,
 * font and script assets into the issue's articles folder. After that, loadxml rewrites the XML
 * once and loads it by file URL. The rewrite inserts a formatted date, a script element, a
 * stylesheet instruction chosen by document version, a reading-time estimate and img markup for
 * image tags, and the shared ArticleDocument.fontSize sets the text size, changed from the options
 * menu.
 */
package com.jaltabex.presskit.ui

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.presskit.Models.ArticleDocument
import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class TextActivity : AppCompatActivity() {
    private val TAG = "TextActivity"
    /**
     * Set from the "key" extra and empty when it is missing; it names the issue folder under
     * filesDir/downloads.
     */
    var issueKey = ""
    /**
     * File name stem of the article XML inside the issue's articles folder.
     */
    var articleTitle = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        val actionBar = this.supportActionBar
        supportActionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        issueKey = intent.getStringExtra("key") ?: ""
        println("isue ici" + issueKey)
        var articlenumber = intent.getStringExtra("articlenumber") ?: ""
        // Example: an articlenumber of baseUrl + "title/issue/K/article/42/listen" with issueKey K
        // becomes "42" after both replacements. Text without that prefix is left as it is.
        articleTitle = articlenumber.replace(Endpoints.baseUrl + "title/issue/" + issueKey + "/article/", "")
        articleTitle = articleTitle.replace("/listen", "")
        println("textactivity ici")
        println(articleTitle)

        val articlesFolder = File(filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey + File.separator + "articles")
        // Both paths are compared in canonical form, so a title with ".." segments that leaves
        // downloads closes the activity before any file is read or written.
        if (!isInsideDownloads(articlesFolder) || !isInsideDownloads(File(articlesFolder, articleTitle + ".xml"))) {
            Log.e(TAG, "Invalid article location")
            finish()
            return
        }

        // File and content access let the WebView open the file URL and the relative css and js
        // files next to it.
        findViewById<WebView>(R.id.webView).getSettings().setAllowContentAccess(true)
        findViewById<WebView>(R.id.webView).getSettings().setAllowFileAccess(true)
        findViewById<WebView>(R.id.webView).getSettings().setBuiltInZoomControls(true)
        findViewById<WebView>(R.id.webView).getSettings().setDisplayZoomControls(false)

        setUpActionBar()

        // getcss runs first so the stylesheets and index.js already sit beside the XML when the
        // WebView resolves its relative hrefs.
        getcss()
        loadxml()
    }


    private fun loadxml() {
        //créer le folder s'il n'existe pas
        val folder = File(filesDir.absolutePath + File.separator + "downloads"+ File.separator + issueKey)
        println("parsexml\n")
        reformatXML()
        if(!folder.exists()){
            folder.mkdirs()
        }

        val file = filesDir.absolutePath + File.separator + "downloads" +File.separator +issueKey + File.separator + "articles/" +articleTitle +".xml"
        println(file)
        // A missing article returns quietly and leaves the WebView blank.
        if(!File(file).exists())
            return

        val webSettings: WebSettings = findViewById<WebView>(R.id.webView).getSettings()
        webSettings.setBuiltInZoomControls(true)
        // JavaScript is on so the index.js script element added by reformatXML can run.
        webSettings.setJavaScriptEnabled(true)
        webSettings.setTextZoom(100)
        findViewById<WebView>(R.id.webView).loadUrl("file:///"+file)
        // The size comes from the shared ArticleDocument value, so the last size chosen from the
        // menu carries over to later articles.
        findViewById<WebView>(R.id.webView).getSettings().setDefaultFontSize(ArticleDocument.fontSize)
    }

    private fun reformatXML(){

        var file = File(filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey + File.separator + "articles", articleTitle + ".xml")
        val text = file.readText()
        println(text)
        println("getcssqrticle")
        var lines =  file.readText()
        // Either stylesheet instruction marks a file that was already rewritten, so the rewrite
        // below happens only once per file.
        if (lines.contains("<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>") ||lines.contains("<?xml-stylesheet type=\"text/css\" href=\"article-v1.css\"?>\n")){
        }
        else {
            //intégrer date
            var t1 = lines.indexOf("<date>")
            var t2 = lines.indexOf("</date>")
            // The +6 skips "<date>". The enclosed text is read as epoch seconds, and replace swaps
            // every match of that string in the document, not only the one in the date tag.
            val datestring = lines.substring(t1 + 6, t2)
            val realDate = getDateTime(datestring)
            lines = lines.replace(datestring, "Publié le " + realDate)
            lines =
            lines.replace(
                    "<meta>",
                    """<xhtml:script xmlns:xhtml="http://www.w3.org/1999/xhtml"
                src="index.js"
                type="application/javascript"/><meta>"""
            )
            println("after remplace")
            println(lines)


            //isoler css
            t1 = lines.indexOf("<document software=\"PressEngine\"")
            // Splitting at the root element places the stylesheet instruction just before it,
            // after any XML declaration.
            var html1 = lines.substring(0, t1)
            var html2 = lines.substring(t1, lines.length)
            t2 = lines.indexOf("<document software=\"PressEngine\" version=\"")
            // the three characters right after the version attribute prefix
            var versionnumber = lines.substring(t2 + 42, t2 + 45).toFloat()

            println(41)
            println("versionnumber = " + versionnumber)
            println("ici test")
            println(html1)
            println("pause")
            println(html2)
            println("la")

            // Versions below 3 get article-v1.css and all others get article.css.
            if (versionnumber<3) {
                lines = html1 + """<?xml-stylesheet type="text/css" href="article-v1.css"?>
""" + html2
            }
            else{
                lines = html1 + """<?xml-stylesheet type="text/css" href="article.css"?>
""" + html2
            }
            println(lines)


            var ind1 = lines.indexOf("<words>")
            var ind2 = lines.indexOf("</words>")
            // A reading time already present is left untouched.
            if (lines.contains("minute de lecture") ||lines.contains("minutes de lecture"))
            {

            }
            else {

                if (ind1 != -1 && ind2 != -1) {
                    // The +7 skips "<words>", and the count must parse as an integer. At 200 words
                    // per minute with integer division, 450 words gives "2 minutes de lecture" and
                    // 150 gives 0, raised to "1 minute de lecture".
                    val nbrword = lines.substring(ind1 + 7, ind2)
                    println("nbrword + " + nbrword)
                    val nbrwordint = nbrword.toInt()
                    var nbrminutes: Int = nbrwordint / 200
                    if (nbrminutes == 0) nbrminutes = 1
                    if (nbrminutes == 1)
                        lines = lines.replace(nbrword, nbrminutes.toString() + " minute de lecture")
                    else
                        lines = lines.replace(nbrword, nbrminutes.toString() + " minutes de lecture")
                }
            }

            //prendre les lignes du titulaire pour remplacer la balise <image> par <img>
            var line: String?
            ind1 = lines.indexOf("<image>")
            // Each pass takes the 15 characters after "<image>" as the image id. It then turns the
            // first image element into html xmlns="…"><img src="../images/ID.jpg"/></html>. The
            // loop ends when no "<image>" remains.
            while (ind1 != -1) {
                val indstart = ind1
                // identifier of the image inside the <image> tag
                line = if (ind1 == -1) null else lines.substring(
                    indstart + 7,
                    indstart + 22
                )
                println(line)
                val nbrchar = lines.length
                println(nbrchar)
                println("ici+ " + ind1)
                // replace the line with the new value
                lines = lines.replace(
                    line!!,
                    """xmlns="http://www.w3.org/1999/xhtml"><img src="../images/$line.jpg"/>"""
                )
                lines = lines.replaceFirst("<image>","<html ")
                lines = lines.replaceFirst("</image>","</html>")
                ind1 = lines.indexOf("<image>")
            }
            // Writing the result over the same file lets the next opening hit the stylesheet check
            // and skip the rewrite.
            file = File(filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey + File.separator + "articles", articleTitle + ".xml")
            file.createNewFile()
            file.writeText(lines)
            println("test")
            println(file.readText())
        }
    }

    /**
     * Reads index.js from the assets. Only when it can be read does it call the page's test()
     * function through a javascript: URL.
     */
    private fun injectJS() {
        var js = try {
            this.assets.open("index.js").bufferedReader().use {
                it.readText()
            }
        } catch (e: java.lang.Exception) {
            null
        }
        if (js != null)
            findViewById<WebView>(R.id.webView).loadUrl("javascript:test()")
    }

    /**
     * Copies four assets into the articles folder, overwriting any earlier copy. An IOException
     * from one copy is logged and the remaining copies still run, and use closes both streams.
     */
    private fun getcss() {
        println("getcss")
        val folder = File(filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey + File.separator + "articles")
        val csssresfile= File(folder, "article.css")
        csssresfile.createNewFile()
        val stylecsss = csssresfile.outputStream()
        try{
            assets.open("article.css").use { input ->
                stylecsss.use { input.copyTo(it) }
            }
        }catch(e : IOException){
            Log.e(TAG,e.toString())
        }
        val styleresfile2= File(folder, "article-v1.css")
        styleresfile2.createNewFile()
        val stylecss1 = styleresfile2.outputStream()
        try{
            assets.open("article-v1.css").use { input->
                stylecss1.use { input.copyTo(it) }
            }
            println("copieed")
        }catch(e : IOException){
            Log.e(TAG,e.toString())
        }
        val fontcss= File(folder, "fonts.css")
        fontcss.createNewFile()
        val font = fontcss.outputStream()
        try{
            assets.open("fonts.css").use { input->
                font.use { input.copyTo(it) }
            }
        }catch(e : IOException){
            Log.e(TAG,e.toString())
        }

        val jsfile= File(folder, "index.js")
        jsfile.createNewFile()
        val file = jsfile.outputStream()
        try{
            assets.open("index.js").use { input->
                file.use { input.copyTo(it) }
            }
        }catch(e : IOException){
            Log.e(TAG,e.toString())
        }
    }

    private fun isInsideDownloads(target: File): Boolean {
        val base = File(filesDir, "downloads").canonicalFile
        // Adding the separator requires the target to lie strictly below downloads, so the folder
        // itself or a sibling such as "downloads2" fails.
        return target.canonicalFile.path.startsWith(base.path + File.separator)
    }

    private fun getDateTime(s: String): String {
        return try {
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            // The input is epoch seconds and is multiplied by 1000 for milliseconds. It is
            // formatted in the device time zone, so "0" gives "01/01/1970" in UTC. On non-numeric
            // input the exception text is returned and ends up in the article.
            val netDate = Date(s.toLong()*1000)
            sdf.format(netDate)
        } catch (e: Exception) {
            e.toString()
        }
    }


    /**
     * Sets up the action bar for an [AppCompatActivity]
     */
    fun setUpActionBar() {
        supportActionBar?.show()
        // Hide the status bar
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        // Enables the home and up affordances so android.R.id.home reaches onOptionsItemSelected.
        supportActionBar?.apply {
            setDisplayUseLogoEnabled(true)
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeButtonEnabled(true)
        }
        println("lala")
        println(issueKey)
    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        menuInflater.inflate(R.menu.article_menu,menu)
        menu.findItem(R.id.font_increase)?.isVisible= true
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true afterwards marks every item as handled, including ids not matched below.
        super.onOptionsItemSelected(item)
        println("auel item = " + item.getItemId())
        println("R.id.search_item"+R.id.search_item)
        println("android.R.id.home "+android.R.id.home)
        val id: Int = item.getItemId()
        when (id) {
            // Ids 0, 1 and 2 only log.
            0 -> {
                println("pdf clicked toc")
            }
            1 -> {
                println("toc clicked")
            }
            2 -> {
                println("?? clicked")
            }
            R.id.font_increase-> {
                println("font_increase clicked")
                println(ArticleDocument.fontSize)
                // The size moves one point per tap and stays within 10 to 25. It is stored in
                // ArticleDocument and applied at once to the current WebView.
                if (ArticleDocument.fontSize < 25) {
                    ArticleDocument.fontSize = ArticleDocument.fontSize + 1
                    findViewById<WebView>(R.id.webView).getSettings().setDefaultFontSize(ArticleDocument.fontSize)
                }
                println(findViewById<WebView>(R.id.webView).getSettings().getDefaultFontSize())
            }
            R.id.font_decrease->{
                println("font_decrease")
                if (ArticleDocument.fontSize>10) {
                    ArticleDocument.fontSize = ArticleDocument.fontSize - 1
                    findViewById<WebView>(R.id.webView).getSettings().setDefaultFontSize(ArticleDocument.fontSize)
                }
            }
            R.id.search_item-> {
                println("menu clicked")
            }
            // The up button closes this screen.
            android.R.id.home->{
                finish()
            }
        }
        return true
    }

}
