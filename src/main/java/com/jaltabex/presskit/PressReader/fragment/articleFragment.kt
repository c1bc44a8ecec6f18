/*
 * Shows one article of a downloaded issue in a WebView, from an XML file at
 * filesDir/downloads/<issueKey>/articles/<title>.xml. Before loading, reformatXML rewrites that
 * file in place: it adds a stylesheet instruction chosen by the document version, turns the date
 * into readable text, turns the word count into a reading time, and turns image elements into
 * XHTML img elements. The stylesheet instruction marks a file as already rewritten, so later opens
 * skip the rewrite. While the fragment is resumed it reacts to RxBus events for font size, back
 * presses and speech, and it reads the parsed article text aloud through TextToSpeech in French.
 */
package com.jaltabex.presskit.PressReader.fragment

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.jaltabex.presskit.Models.ArticleDocument
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.PressReader.listener.OnHideFragment
import com.jaltabex.presskit.PressReader.model.OnBackClicked
import com.jaltabex.presskit.PressReader.model.OnChangeFontSize
import com.jaltabex.presskit.PressReader.model.OnPageChangedFragment
import com.jaltabex.presskit.PressReader.model.OnSpeakerActivated
import com.jaltabex.presskit.PressReader.model.OnSpeakerStop
import com.jaltabex.presskit.PressReader.model.RxBus
import com.jaltabex.presskit.R
import io.reactivex.disposables.Disposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements OnInitListener so that a TextToSpeech engine built in toSpeech calls back into onInit
 * once it is ready.
 */
class articleFragment : Fragment(), TextToSpeech.OnInitListener {

    /**
     * A new engine is built on each toSpeech call; it is stopped and shut down in onPause, in
     * onDestroy and on a speaker-stop event.
     */
    private var tts: TextToSpeech? = null
    /**
     * Several pages can hold this fragment at once, and all of them subscribe to the same bus, so
     * back and speak events act only when this flag is true.
     */
    private var isfragmentVisible = false;

    /**
     * Subscription handles created in onResume; each is disposed in onPause, onStop and onDestroy,
     * so events only reach a resumed fragment.
     */
    private var onChangeFontSize : Disposable ?= null
    private var onBackClicked : Disposable ?= null
    private var onChangePageFragment : Disposable ?= null
    private var onSpeakerActivated: Disposable ?= null
    private var onSpeakerStop: Disposable ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

      setHasOptionsMenu(true)
        println("fragcreate")
    }

    /**
     * Disposing a Disposable that is already disposed does nothing, so repeating the disposal
     * after onPause causes no harm.
     */
    override fun onStop() {
        super.onStop()
        println("onstopfrag")
        onChangeFontSize?.dispose()
        onBackClicked?.dispose()
        onChangePageFragment?.dispose()
        onSpeakerActivated?.dispose()
        onSpeakerStop?.dispose()

    }
    override fun onDestroy() {
        super.onDestroy()
        println("ondestfrag")
        onChangeFontSize?.dispose()
        onBackClicked?.dispose()
        onChangePageFragment?.dispose()
        onSpeakerActivated?.dispose()
        onSpeakerStop?.dispose()
        tts?.stop()
        tts?.shutdown()
    }
    /**
     * Shutting down speech here means any reading stops once the page leaves the foreground; it
     * restarts only on a new speak event.
     */
    override fun onPause() {
        super.onPause()
        onChangeFontSize?.dispose()
        onBackClicked?.dispose()
        onChangePageFragment?.dispose()
        onSpeakerActivated?.dispose()
        onSpeakerStop?.dispose()
        tts?.stop()
        tts?.shutdown()
    }

    /**
     * The subscriptions are rebuilt on every resume because onPause disposed the previous ones.
     */
    override fun onResume() {
        super.onResume()
        println("onresfar")
        onChangeFontSize = RxBus.listen(OnChangeFontSize::class.java).subscribe({
            // The font buttons publish a zoom percentage (30..300), so it sets textZoom.
            requireView().findViewById<WebView>(R.id.webView).settings.textZoom = it.size

        })
        // Hands the article title to the shared hide listener held in the companion object.
        onBackClicked = RxBus.listen(OnBackClicked::class.java).subscribe({
            if (isfragmentVisible) {
                onHideFragment.hideFragment(articleTitle)
            }

        })

        // Page-change events set defaultFontSize, whereas font-button events set textZoom; both
        // act on the same WebView.
        onChangePageFragment = RxBus.listen(OnPageChangedFragment::class.java).subscribe({
            requireView().findViewById<WebView>(R.id.webView).settings.defaultFontSize = it.size

        })
        // Starts a fresh engine; the text is spoken from onInit once the engine is ready.
        onSpeakerActivated = RxBus.listen(OnSpeakerActivated::class.java).subscribe({
            if (isfragmentVisible) {
                toSpeech()
            }
        })
        // Applies the same visibility check as stopSpeech, using the framework's isVisible and
        // userVisibleHint rather than isfragmentVisible.
        onSpeakerStop = RxBus.listen(OnSpeakerStop::class.java).subscribe {
            if(isAdded && isVisible && userVisibleHint){
                tts?.stop()
                tts?.shutdown()
            }
        }

    }

    /**
     * Assigned only in onActivityCreated, and only when the article file exists.
     */
    private lateinit var htmlText: Spanned
    private var articleTitle = ""
    private var issueKey = ""
    private var titleColor = ""
    private var articleId = ""

    /**
     * Records the pager's visibility hint in isfragmentVisible for the bus handlers.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        isfragmentVisible = isVisibleToUser

        println("setUserVisibleHint")
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_article, container, false)
    }
    /**
     * Sets up WebView settings, reads the arguments, rewrites and loads the article through
     * loadxml, and then parses the rewritten file into htmlText for speech.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        val activity: AppCompatActivity = getActivity() as (AppCompatActivity)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
        requireView().findViewById<WebView>(R.id.webView).settings.allowContentAccess = true;
        requireView().findViewById<WebView>(R.id.webView).settings.allowFileAccess = true;
        requireView().findViewById<WebView>(R.id.webView).settings.allowFileAccessFromFileURLs = false;
        requireView().findViewById<WebView>(R.id.webView).settings.allowUniversalAccessFromFileURLs = false;

        // A string template turns a missing argument into the text "null", so these fields are
        // never null.
        articleTitle = "${requireArguments().getString("title")}"
        val pos = requireArguments().getInt("pos")
        val frontSize = requireArguments().getInt("frontSize")
        issueKey = "${requireArguments().getString("issueKey")}"
        titleColor = "${requireArguments().getString("titleColor")}"
        requireView().findViewById<WebView>(R.id.webView).settings.apply {
            builtInZoomControls = true
            javaScriptEnabled = false
        }
        requireView().findViewById<WebView>(R.id.webView).settings.apply {
            builtInZoomControls = true
            setDisplayZoomControls(false)
        }

        requireView().findViewById<WebView>(R.id.webView).settings.apply {
            textZoom = frontSize
        }
      var zoom =  requireView().findViewById<WebView>(R.id.webView).settings.apply {
            textZoom
        }
        println(zoom.textZoom)
        var backgrounds = resources.getIntArray(R.array.bg_color)

        // Needs issueKey and articleTitle, which are set just above, and must run before the file
        // is read below so that htmlText comes from the rewritten file.
        loadxml()
        // Forced dark rendering is turned on only in night mode and only when the WebView supports
        // it; light mode leaves the settings unchanged.
        val currentNightMode = this.context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_NO -> {}// Night mode is not active, we're using the light theme
            Configuration.UI_MODE_NIGHT_YES -> {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(
                        requireView().findViewById<WebView>(R.id.webView).settings,
                        WebSettingsCompat.FORCE_DARK_ON
                    )
                }
            }// Night mode is active, we're using dark theme
        }

        // Built the same way as the path in loadxml and reformatXML, so the three must stay in
        // step.
        val destinationPath: String = context?.filesDir?.absolutePath  +
                File.separator + "downloads" + File.separator +
                issueKey + File.separator +
                "articles" + "/" + articleTitle +
                ".xml"
        val destinationFile = File(destinationPath)
        // With no file, htmlText stays unset, and loadxml has already returned without loading
        // anything.
        if (!destinationFile.exists()) {
            return
        }
        println("destination")
        println(destinationPath)

        val html: String = destinationFile.readText()

        htmlText = Html.fromHtml(html)
        println(htmlText)
        val html2 = destinationFile.readText().toString()
        // windowed(8) yields every 8-character slice, so matches receives one entry for each place
        // the word SOMMAIRE appears; the count is only printed.
        val windows = htmlText.windowed(8)
        val matches =  ArrayList<String>();
            for (s in windows) {
                if(s == "SOMMAIRE"){
                    matches.add(s)
                }
            }
        println(matches.size)

    }


    /**
     * Makes sure the issue directory exists, rewrites the article file once, then loads it into
     * the WebView by file URL with JavaScript disabled.
     */
    private fun loadxml() {
        val path: String = context?.filesDir?.absolutePath  +
                File.separator + "downloads" + File.separator +
                issueKey

        val file = File(path)

        println("parsexml"+"\n");
        // mkdirs also creates the downloads parent if it is missing.
        if(!file.exists()){
            file.mkdirs()
        }

        var path2 = context?.filesDir?.absolutePath   + File.separator+"downloads" +
                File.separator +issueKey + File.separator +
                "articles" + "/"+ articleTitle + ".xml"

        println(path2)
        val destinationPath = File(path2)
        if(!destinationPath.exists()){
            return;
        }
        // Runs before loadUrl so that the WebView reads the file with its stylesheet instruction
        // and converted images.
        reformatXML()
        requireView().findViewById<WebView>(R.id.webView).settings.apply {

            builtInZoomControls = true
            javaScriptEnabled = false
            // This runs after onActivityCreated has set textZoom from the frontSize argument, so
            // 100 is the value in effect. Later sizing goes through textZoom (font buttons) and
            // defaultFontSize (menu items).
            textZoom = 100
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false

        }

        requireView().findViewById<WebView>(R.id.webView).loadUrl("file:///" + path2)
        // Applies the shared font size last, so an article opened after a menu change starts at
        // that size.
        requireView().findViewById<WebView>(R.id.webView).settings.defaultFontSize = ArticleDocument.fontSize

    }
    /**
     * Reads the article file, rewrites its date, identifier, version stylesheet, word count and
     * images as plain text, and overwrites the file.
     */
    private fun reformatXML(){
        val destinationPath: String = context?.filesDir?.absolutePath  +
                File.separator + "downloads" + File.separator + issueKey  + File.separator +
                "articles"
        val destinationFile = File(destinationPath, "$articleTitle" + ".xml")
        var data = destinationFile.readText()
        println(data)
        println("getcssqrticle script")

        data = destinationFile.readText()
        // Either stylesheet instruction means an earlier pass already rewrote this file; returning
        // here keeps the text from being converted twice.
        if (data.contains("<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>") || data.contains("<?xml-stylesheet type=\"text/css\" href=\"article-v1.css\"?>\n")) {
            return
        }
        var c = 0

        //SETDATE

        var fromdate = ""
        // 6 is the length of "<date>"; the text between the tags is taken as epoch seconds.
        var startdate = data.indexOf("<date>", fromdate.length, false)
        var enddate = data.indexOf("</date>", 0, false)
        var fdate = data.substring(startdate + 6, enddate)
        val date = getDateTime(fdate)
        // replace swaps every occurrence of the timestamp text in the file, not only the one
        // inside the date element.
        data = data.replace(fdate,"Publié le "+date)

        //ARTICLE ID
        val startindexid = data.indexOf("<idarticle>", 0, false)
        var endindexid = data.indexOf("</idarticle>", 0, false)
        // 11 is the length of "<idarticle>"; the id is kept for the cta menu item.
        if (startindexid != -1 && endindexid != -1) {
            c = startindexid + 11
            articleId = data.substring(c, endindexid)
            println("articleid 1"+ articleId)
        }
        //get path xml version
        var documentStart = data.indexOf("<document software=\"PressEngine\"",0,false)
        // The prolog is everything before the document element; the stylesheet instruction is
        // inserted between the two.
        var prolog = data.substring(0, documentStart)
        var document = data.substring(documentStart, data.length)
        var startversion = data.indexOf("<document software=\"PressEngine\" version=\"",0,false)
        // 42 is the length of the document tag up to and including version=", and the next three
        // characters are read; "2.1" becomes 2.1, which picks article-v1.css, while "3.0" picks
        // article.css.
        var sversion = data.substring(startversion + 42, startversion + 45)
        var versionnumber = sversion.toFloat()
        println(41)
        println("versionnumber = "+ versionnumber)
        println("ici test")
        println(prolog)
        println("pause")
        println(document)
        println("la")

        if( versionnumber < 3){
            data = prolog+"<?xml-stylesheet type=\"text/css\" href=\"article-v1.css\"?>\n"+ document;
        }else{
            data = prolog+"<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>\n"+ document;
        }
        println(data)
        //SETNUMBERWORDS
if (!data.contains("minute de lecture") && !data.contains("minutes de lecture")) {
    // 7 is the length of "<words>". The outer check keeps a count that is already converted from
    // being converted again.
    var startindexnbr = data.indexOf("<words>", 0, false)
    var endindexnbr = data.indexOf("</words>", 0, false)
    if (startindexnbr != -1 && endindexnbr != -1) {
        c = startindexnbr + 7
        var nbrword = data.substring(c , endindexnbr)
        println("nbrword + " + nbrword)
        // Integer division by 200 with a floor of 1: 450 words gives 2, shown as "2 minutes de
        // lecture"; 150 words gives 0, which is raised to 1, shown as "1 minute de lecture".
        var timetoread = nbrword.toInt()/200
        if( timetoread== 0){
            timetoread = 1
        }
        if(timetoread == 1){
            data = data.replace(nbrword,""+timetoread+" minute de lecture")
        }else{
            data = data.replace(nbrword,""+timetoread+" minutes de lecture")
        }

    }

}



            // Each pass handles the first remaining image element and converts its tags, so the
            // loop ends once no "<image>" is left.
            var imageStart: Int
        //Construction image tag
        while (data.indexOf("<image>", 0, false).also { imageStart = it } != -1) {
            var imgindex: String? = null
            if (imageStart != -1) {
                // Expects each image id to be exactly the 15 characters after "<image>".
                imgindex = data.substring(imageStart + 7, imageStart + 22)
            }
            println(imgindex)
            val h = data.length
            println(h)
            println("ici+ " + (imageStart))
            // Together with the two tag swaps below, this turns <image>ID</image> into an html
            // element in the XHTML namespace that holds an img pointing to ../images/ID.jpg.
            data = data.replace(imgindex!!, "xmlns=\"http://www.w3.org/1999/xhtml\"><img src=\"../images/"+ imgindex +".jpg\"/>");
           data = data.replaceFirst("<image>","<html ")
            data = data.replaceFirst("</image>","</html>")



        }

        val outputPath: String = context?.filesDir?.absolutePath  +
                File.separator + "downloads" + File.separator + issueKey  + File.separator +
                "articles"
        // createNewFile does nothing when the file exists, and writeText replaces its whole
        // content.
        val outputFile = File(outputPath, "$articleTitle" + ".xml")
        outputFile.createNewFile()
        outputFile.writeText(data)
        println("test after scrip")
        println(outputFile.readText())
    }

    /**
     * The value is read as seconds and multiplied by 1000 for Date; in a UTC time zone "86400"
     * becomes 02/01/1970. On any failure, such as non-numeric text, the exception text is returned
     * and ends up in the article.
     */
    private fun getDateTime(fdate : String): String {
        return try {
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            val netDate = Date(fdate.toLong() * 1000)
            sdf.format(netDate)
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Maps the article tags to HTML-like markup in the local string data2 by plain substring
     * replacement.
     */
    private fun xmlTOhtml(){
        val destinationPath: String = context?.filesDir?.absolutePath  +
                File.separator + "downloads" + File.separator + issueKey  + File.separator +
                "articles"
        val destinationFile = File(destinationPath, "$articleTitle" + ".xml")
        var data2 = destinationFile.readText()
          // These are plain substring swaps, so words such as "text" or "bold" are changed
          // wherever they occur, including inside element content.
          data2 = data2.replace("<article>","</head>"+"<body>"+"<article>")
        data2 = data2.replace("bold","b" )
        data2 = data2.replace("italic","i" )
        data2 = data2.replace("text","p" )
        data2 = data2.replace("<issue>","<meta name=\"issuenbr\" content= \"" )
        data2 = data2.replace("</issue>","\">" )
        data2 = data2.replace("<page>","<meta name=\"page\" content= \"" )
        data2 = data2.replace("</page>","\">" )
        data2 = data2.replace("<date>","<meta name=\"date\" content= \"" )
        data2 = data2.replace("</date>","\">" )
        data2 = data2.replaceFirst("<title>","<h1>" )
        data2 = data2.replaceFirst("</title>","</h1>" )
        data2 = data2.replace("<author>","<p class=\"meta\" id=\"author\">" )
        data2 = data2.replace("</author>","</p" )
        data2 = data2.replace("</heading>","</heading><br>" )
        data2 = data2.replace("</header>","</header><br>" )
        data2 = data2.replace("</subtitle>","</subtitle><br><br>" )
        data2 = data2.replace("<words>","<p id=\"time-to-read\"><i>" )
        data2 = data2.replace("</words>","</i></p><hr>" )
        //SETNUMBERWORDS
        var startindexnbr = data2.indexOf("time-to-read\"><i>", 0, false)
        var endindexnbr = data2.indexOf("</i>", startindexnbr, false)
        // 17 is the length of time-to-read"><i>, so this takes the count between that marker and
        // the next </i>.
        var nbrword = data2.substring(startindexnbr+17 , endindexnbr)
        println("nbrword + " + nbrword)
        var timetoread = nbrword.toInt()/200
        if( timetoread== 0){
            timetoread = 1
        }

        // Unlike reformatXML, this always writes the plural form.
        data2 = data2.replace(nbrword,""+ timetoread +" minutes de lecture")


        var imageStart: Int
        //Construction image tag
        while (data2.indexOf("<image>", 0, false).also { imageStart = it } != -1) {
            var imgindex: String? = null
            if (imageStart != -1) {
                imgindex = data2.substring(imageStart + 7, imageStart + 22)
            }
            println(imgindex)
            val h = data2.length
            println(h)
            println("ici+ " + (imageStart))
            // Unlike reformatXML, the image becomes a bare img tag with no XHTML wrapper.
            data2 = data2.replace(imgindex!!, "src=\"../images/"+ imgindex +".jpg\"");
            data2 = data2.replaceFirst("<image>","<img " )
            data2 = data2.replaceFirst("</image>",">" )
        }

    }
    /**
     * Building the engine starts it asynchronously; speaking happens in onInit, which relies on
     * htmlText having been set in onActivityCreated.
     */
    fun toSpeech() {
        println("spanned")
        tts = TextToSpeech(getActivity(), this)
        tts!!.setSpeechRate(0.8f)
        println(htmlText)
    }
    /**
     * Same check as the speaker-stop handler in onResume.
     */
    fun stopSpeech(){
        if(isAdded && isVisible && userVisibleHint){
            tts?.stop()
            tts?.shutdown()
        }


    }
    /**
     * The language result is only logged, so speech is attempted even when French is missing.
     * QUEUE_FLUSH drops anything still queued before reading.
     */
    override fun onInit(status: Int) {
        println("oninte")
        println(status)
        println(TextToSpeech.SUCCESS)
        if (status == TextToSpeech.SUCCESS) {
            val result = tts!!.setLanguage(Locale.FRANCE)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) Log.e("TTS", "The Language specified is not supported!")
            tts!!.speak(htmlText, TextToSpeech.QUEUE_FLUSH, null, "")
        } else {
            Log.e("TTS", "Initilization Failed!")
        }
    }

    /**
     * Tints the passed icon with titleColor, or with light gray when titleColor is empty, and
     * returns the wrapped drawable; Color.parseColor throws on text it cannot parse.
     */
    fun getIconWithColor(
              icon: Drawable): Drawable {

        val wrappedIcon: Drawable = DrawableCompat.wrap(icon)
        println(titleColor)
        DrawableCompat.setTint(
           icon,if(titleColor.isNotEmpty())
           Color.parseColor(titleColor)
           else Color.LTGRAY)

      return wrappedIcon
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        println("menuoption")
       // One store value selects an alternative menu resource; every other value uses the default
       // article menu.
       if( PressAPI2.store.toString()=="cairn_pro"){
           inflater.inflate(R.menu.article_menu_cairn, menu)
       }else{
           inflater.inflate(R.menu.article_menu, menu)
       }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        println("test menu")
        println((item.itemId))
        when(item.itemId) {

            R.id.font_increase ->{
                println("font_increase clicked")

                println(ArticleDocument.fontSize)
                // The size moves one step at a time and stays between 10 and 25; because
                // ArticleDocument.fontSize is shared, the new value also applies to articles
                // loaded later.
                if(ArticleDocument.fontSize <25){
                    ArticleDocument.fontSize +=1
                    requireView().findViewById<WebView>(R.id.webView).settings.defaultFontSize = ArticleDocument.fontSize

                }
                println(requireView().findViewById<WebView>(R.id.webView).settings.defaultFontSize)
                return true
            }
            R.id.font_decrease ->{
                println("font_decrease")

                if(ArticleDocument.fontSize >10){
                    ArticleDocument.fontSize -=1
                    requireView().findViewById<WebView>(R.id.webView).settings.defaultFontSize = ArticleDocument.fontSize

                }
                return true
            }
            R.id.cta ->{

                println("cta clicekd")
                println("article id "+articleId)
                var ctaurl ="https://www.publisher.example/article.php?ID_ARTICLE="+articleId+"&wt.tsrc=appli-cp"
                // articleId is filled only by reformatXML when it finds an idarticle element;
                // while it is empty, this item opens nothing.
                if(articleId.isNotEmpty()){
                    var intent = Intent(Intent.ACTION_VIEW, Uri.parse(ctaurl))
                    startActivity(intent)
                }

                return true
            }
            // Only logs and consumes the click.
            R.id.pdf ->{

                println("pdf clicked frag")
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }


    companion object {
        /**
         * A single static listener: each newInstance call replaces it for every instance, and the
         * back handler reads it.
         */
        lateinit var onHideFragment : OnHideFragment
        /**
         * Packs the arguments that onActivityCreated reads under the same keys.
         */
        fun newInstance( title: String ,issuekey : String,pos: Int, frontSize:Int , titleColor:String?, onHideFragment : OnHideFragment): Fragment {
            val fragment = articleFragment()

            this.onHideFragment =onHideFragment
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("issueKey", issuekey)
            bundle.putInt("pos", pos)
            bundle.putInt("frontSize", frontSize)
            bundle.putString("titleColor", titleColor)
            fragment.arguments = bundle
            return fragment
        }

    }

}
