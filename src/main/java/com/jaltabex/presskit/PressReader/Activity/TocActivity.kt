/*
 * Shows one issue's table of contents, read from toc.json under filesDir/downloads/<issueKey>, in
 * a list. The "from" extra picks what a row click does: return a sorted article index or a page
 * number to the caller, or open the article in a ViewPager on this screen. The CSS assets are
 * copied into the issue's articles folder before the toc is read. The menu search scans each
 * article's XML for the query and builds text snippets. Font buttons and page changes are sent to
 * the article fragments through RxBus, and the PDF action opens ReadActivity at the current
 * zero-based page.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.jaltabex.presskit.Models.ArticleDocument
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.SearchModel
import com.jaltabex.presskit.PressReader.Adapter.SearchAdapter
import com.jaltabex.presskit.PressReader.Adapter.TocAdapter
import com.jaltabex.presskit.PressReader.Adapter.articleViewPagerAdapter
import com.jaltabex.presskit.PressReader.Article.TableOfContent
import com.jaltabex.presskit.PressReader.fragment.articleFragment
import com.jaltabex.presskit.PressReader.listener.OnHideFragment
import com.jaltabex.presskit.PressReader.model.OnBackClicked
import com.jaltabex.presskit.PressReader.model.OnChangeFontSize
import com.jaltabex.presskit.PressReader.model.OnPageChangedFragment
import com.jaltabex.presskit.PressReader.model.RxBus
import com.jaltabex.presskit.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Implements OnHideFragment so that hideFragment can swap the article view back to the list,
 * either through the home button or through a caller of that interface.
 */
class TocActivity : AppCompatActivity(), OnHideFragment {
    /**
     * Issue and title come from Serializable extras. A missing extra, or one of the wrong type,
     * leaves them null because of the safe cast.
     */
    private var issue: PKIssue? = null
    private var title: PKTitle? = null
    private var withPdf: Boolean = false
    /**
     * Assigned in onCreateOptionsMenu. hideFragment reads it, so hideFragment depends on the
     * options menu having been created first.
     */
    lateinit var myMenu:Menu
    /**
     * Names the issue's folder under filesDir/downloads, which holds toc.json and the articles
     * folder.
     */
    var issueKey:String=""
    /**
     * Filled together with listOfPage in toc order, so index i of both lists describes the same
     * article until the default branch sorts this list.
     */
    var listOfArticle : ArrayList<String> = ArrayList()
    var listOfPage : ArrayList<String> = ArrayList()
    /**
     * Assigned only when toc.json exists. If onCreate returned early, any later read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tableOfContent : TableOfContent

    /**
     * Zero-based page of the article shown in the pager, set in onPageScrolled and sent to
     * ReadActivity as the "page" extra.
     */
    internal var currentPage=0
   /**
    * Pager position selected last. onPageSelected pauses the fragment at this position before it
    * is replaced.
    */
   internal var fragmentPosition = 0
    /**
     * Kept between 30 and 300 in steps of 10 by initButtons. It starts at 100 and is also passed
     * to each new articleFragment.
     */
    private var fontSize:Int=100
    var isFragmentVisible = false
    /**
     * onCreate overwrites this with the "from" extra, or with an empty string when that extra is
     * absent. An absent extra therefore selects the default, in-screen pager branch.
     */
    private var from = "ArticleActivity"
    /**
     * Sent as the "from" extra so that ReadActivity can tell it was opened from this screen.
     */
    private var toActivity = "TocActivity"
    /**
     * True while the article pager is shown, or when this screen was opened from ArticleActivity.
     * It decides whether home hides the pager or finishes, and whether the PDF actions do
     * anything.
     */
    private var inFragment=false
    private val TAG = "TocActivity"
    /**
     * Used for every ReadActivity launch and checked again in onActivityResult.
     */
    private val requestCode = 200

    /**
     * Cleared and refilled by searchInArticles each time the query text changes.
     */
    var searchList: MutableList<SearchModel> = ArrayList()



    var list: MutableList<SearchModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toc)

        list.add(SearchModel("Title One", "page1", "Description One..."))
        list.add(SearchModel("Title Two", "page2", "D2escription Two..."))
        list.add(SearchModel("Title Three", "page3", "D3escription Three..."))
        list.add(SearchModel("Title Four", "page4", "D4escription Four..."))
        list.add(SearchModel("Title Five", "page5", "Description Five..."))
        list.add(SearchModel("Title Five", "page5", "Description Five..."))
        list.add(SearchModel("Title Five", "page5", "Description Five..."))
        
        // Extras are read before setUpActionBar and getcss because getcss builds its path from
        // issueKey.
        issue = intent.getSerializableExtra("PKIssue") as? PKIssue
        title = intent.getSerializableExtra("PKTitle") as? PKTitle
        issueKey = intent.getStringExtra("key") ?: ""
        from = intent.getStringExtra("from") ?: ""
        // withPdf is its own default, so the flag stays false when the extra is absent.
        withPdf = intent.getBooleanExtra("withPdf",withPdf)

        setUpActionBar()
        // Runs before the toc check, so the CSS files are written even when toc.json is missing.
        getcss()
        //Get The table of content
        var filePath=File(this.filesDir.absolutePath+File.separator+ "downloads" + File.separator + issueKey)
        var tocFile = File(filePath,"toc.json")
        System.out.println(issueKey)
        System.out.println(tocFile.absolutePath)
        System.out.println("fefeeaf")
        System.out.println(tocFile.exists())
        // A missing toc.json shows the error text and stops here. No list adapter, click listeners
        // or pager are set up in that case.
        if (tocFile.exists()==false){
            findViewById<TextView>(R.id.tv_error_toc).visibility = View.VISIBLE
            return;
        }

        val text = tocFile.readText()

        System.out.println(text)
        System.out.println("what")
        System.out.println(tocFile.length())

        // The file is read a second time here; the text read above is only printed.
        tableOfContent = Gson().fromJson(tocFile.readText(), TableOfContent::class.java)
       // Keeps only the last four characters of the key, so "ABCD1234" becomes "1234". A key
       // shorter than four characters gives a negative start and throws
       // StringIndexOutOfBoundsException.
       var  key = tableOfContent.key.substring(tableOfContent.key.length-4,tableOfContent.key.length)
       tableOfContent.key =key
        val adapter =TocAdapter(this@TocActivity, tableOfContent)
        val lv = findViewById<ListView>(R.id.toc_LV)
        lv.adapter = adapter

        System.out.println("ii")
        // Reads the first section's first article, so a toc with no sections, or a first section
        // with no articles, throws IndexOutOfBoundsException here.
        var thumbnail = tableOfContent.toc[0].articles[0].thumbnail
        System.out.println(thumbnail)

        System.out.println("aa")

        // Flattens every section's articles into the two parallel lists. articleCount ends equal
        // to the total number of articles.
        var articleCount =0
        for (toc in tableOfContent.toc) {
            for (el in toc.articles){
                System.out.println(el.article)
                listOfArticle.add(el.article)
                listOfPage.add(el.page)
                articleCount++
            }

        }
            // The caller chooses the result: ArticleActivity gets the row's place in its sorted pager, ReadActivity
            // gets the page number of that row, and any other caller opens the article in the
            // pager.
            if (from == "ArticleActivity"){
                // The clicked row's item is cast to String as an article name, so this relies on
                // TocAdapter.getItem returning the name. For names ["c","a","b"], clicking "c"
                // returns index 2 of the sorted ["a","b","c"].
                lv.setOnItemClickListener { parent, view, position, id ->
                    val returnIntent = Intent()
                    // ArticleActivity's pager holds the articles sorted by name.
                    returnIntent.putExtra("articleNumber",listOfArticle.sorted().indexOf(parent.getItemAtPosition(position) as String))
                    System.out.println("back_button_toc")
                    setResult(RESULT_OK,returnIntent)
                    finish()
                }

                // The back button finishes without setResult, so the caller receives
                // RESULT_CANCELED.
                val button = findViewById<Button>(R.id.back_button_toc)
                button.setOnClickListener { finish() }
                inFragment =true

            }

            else if (from == "ReadActivity")
            {

                // The row position indexes listOfPage directly, and the page string is parsed
                // without subtracting one, so "12" is returned as 12. A non-numeric page throws
                // NumberFormatException.
                lv.setOnItemClickListener { parent, view, position, id ->
                    val page = listOfPage[position]
                    System.out.println("page = " + page)
                    System.out.println(position)

                    val returnIntent = Intent()
                    returnIntent.putExtra("articleNumber",page.toInt())
                    System.out.println("back_button_toc")
                    setResult(RESULT_OK,returnIntent)
                    finish()
                }
                val button = findViewById<Button>(R.id.back_button_toc)
                button.setOnClickListener { finish() }
                System.out.println("before read")
            }
            else {
                System.out.println("after read")

                lv.setOnItemClickListener { parent, view, position, id ->

                    System.out.println("icic + "+position)
                    // The pager gets the index of the clicked row's article in the sorted list, then
                    // the list and toolbar are hidden to show the article view.
                    findViewById<ViewPager>(R.id.vpArticle).currentItem = listOfArticle.indexOf(parent.getItemAtPosition(position) as String)
                    findViewById<ViewPager>(R.id.vpArticle).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.VISIBLE
                findViewById<ListView>(R.id.toc_LV).visibility = View.GONE
                findViewById<Toolbar>(R.id.my_toolbar_toc).visibility = View.GONE
                isFragmentVisible = true
                inFragment = true
                }
                System.out.println("total")
                System.out.println(articleCount)
                // Sorting before the fragments are built makes pager index i hold the article
                // listOfArticle[i] in name order. The onPageScrolled and row-click lookups depend
                // on that.
                listOfArticle.sort()
                val adapter = articleViewPagerAdapter(supportFragmentManager)
                findViewById<ViewPager>(R.id.vpArticle).adapter = adapter

                // One fragment is added per article, with the article name, issue key, its sorted
                // index, the current font size and the title colour. The adapter is notified after
                // each add.
                var i=0
                while (i<articleCount)
                {
                    val fname = listOfArticle[i]
                    adapter.addFragment(articleFragment.newInstance(fname,issueKey,i,fontSize,title?.color,this),"",i)
                    adapter.notifyDataSetChanged()
                    i++
                }
            // The font and article back buttons are bound only in this branch, the only one that
            // sets up the pager.
            initButtons()
                //Обрабатываем скролл паджера
            findViewById<ViewPager>(R.id.vpArticle).addOnPageChangeListener( object : ViewPager.OnPageChangeListener {
            // Calls onPause directly on the fragment at the old position, then records the new
            // one.
            override fun onPageSelected(position: Int) {
                adapter.getItem(fragmentPosition).onPause()
                if (position != fragmentPosition) {
                    fragmentPosition = position
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The toc stores one-based page strings, so "5" becomes currentPage 4. position is
                // that of the sorted listOfArticle, so the page is looked up by article name.
                // onPageScrolled fires repeatedly while dragging, so viewPdf rebinds its listener
                // on each call.
                currentPage = tableOfContent.toc.flatMap { it.articles }.first { it.article == listOfArticle[position] }.page.toInt()-1
                viewPdf(currentPage)
                // Sends ArticleDocument.fontSize, not this screen's fontSize field, on every
                // scroll callback.
                RxBus.publish(OnPageChangedFragment(ArticleDocument.fontSize))
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        val button = findViewById<Button>(R.id.back_button_toc)
        //Обрабатываем кнопку на тулбаре
        button.setOnClickListener {
            System.out.println("back_button_toc cliked")
            finish()
        }

        }

    }


    /**
     * Requests a fullscreen decor and enables home-as-up so that android.R.id.home reaches
     * onOptionsItemSelected. The title is switched off and then on again, so it ends up shown, as
     * red HTML text.
     */
    fun setUpActionBar(){
        supportActionBar?.show()
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_FULLSCREEN
        supportActionBar?.setDisplayUseLogoEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        System.out.println("lala")
        System.out.println(issueKey)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(Html.fromHtml("<font color=\"#FF4444\">Tables des matières</font>"))


    }
    /**
     * Returns nothing; the drawable passed in is tinted in place. mutate keeps the tint off other
     * users of the same drawable state. A colour string that Color.parseColor cannot read throws
     * IllegalArgumentException, while a null or empty one falls back to light grey.
     */
    fun getIconWithColor(icon: Drawable) {
        val color  = if(title?.color.isNullOrEmpty())Color.LTGRAY else
            Color.parseColor(title?.color)
        icon.mutate()
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Clears and re-inflates reader_menu, tints every item's icon with the title colour, wires the
     * search view, then hides four items. hideFragment later reads the stored menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        myMenu = menu
        menuInflater.inflate(R.menu.reader_menu, myMenu)

        val size = menu.size()
        if (size > 0) {
            for (i in 0 until size) {
                val menuItem = menu.getItem(i)
                val icon = menuItem.icon
                getIconWithColor(icon)
            }
        }

            // Only inflated menus containing search_item get the search listeners. Its action view
            // is cast to the AppCompat SearchView.
            val searchView = menu.findItem(R.id.search_item)
            System.out.println("testo + "+searchView)
        if (searchView != null){
            System.out.println("set up search")
            val searchView = searchView.actionView as SearchView
            System.out.println(searchView)
            searchView.setOnQueryTextFocusChangeListener  (object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    System.out.println("focus cahnge")
                    System.out.println(hasFocus)
                    // Losing focus hides the results panel but keeps searchList, so the old
                    // results are there when it is shown again.
                    if (!hasFocus) {
                        findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
                    }
                }
            })
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    System.out.println("text submit")
                    return true
                }
                override fun onQueryTextChange(newText: String): Boolean {
                    System.out.println("text cahnger")
                    System.out.println(newText)
                    // An empty query leaves the previous results and panel as they were. Any other
                    // query rebuilds searchList and sets a new adapter on search_lV.
                    if (newText.length!=0)
                    {
                        System.out.println("text changed")
                        findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
                        searchList.clear()
                        searchInArticles(newText)
                        val adapter = SearchAdapter(applicationContext, searchList)
                        val lv = findViewById<ListView>(R.id.search_lV)

                        lv.adapter = adapter
                    }

                    return true            }
            })

        }




        // All four items start hidden, including search, so their actions stay unavailable until
        // something shows them again.
        menu.findItem(R.id.pdf_action)?.isVisible = false
        menu.findItem(R.id.text_action)?.isVisible = false
        menu.findItem(R.id.toc_action)?.isVisible = false
        menu.findItem(R.id.search_item)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The super result is ignored. Every branch returns true except the font and cta items, which
     * return false so the framework can offer those events to fragments.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        System.out.println("auel item = "+ item.itemId)
        System.out.println("R.id.search_item"+ R.id.search_item)
        System.out.println("android.R.id.home 16908332" )
        when  (item.itemId){
            0->{
                System.out.println("pdf clicked toc")
                // The PDF hand-off happens only while an article is shown. It passes currentPage,
                // the issue and the title, and any result comes back through onActivityResult.
                if (inFragment){
                    val intent: Intent = Intent(this, ReadActivity::class.java).apply {
                        putExtra("downloaded",true)
                        putExtra("key",issueKey)
                        putExtra("gotArticle",false)
                        putExtra("from",toActivity)
                        putExtra("page",currentPage)
                        putExtra("PKIssue",issue)
                        putExtra("PKTitle",title)
                    }
                    startActivityForResult(intent, requestCode)
                }

            }
            1->{
                System.out.println("toc clicked")
            }
            2->{
                System.out.println("?? clicked")
            }
            R.id.toc_action->{
                System.out.println("toc clicked")

            }

            R.id.text_action->{
                System.out.println("text_action clicked")
            }

            R.id.font_increase->
            {
                System.out.println("font_increase clicked toc")
return false            }
            R.id.font_decrease->
            {
                System.out.println("font_decrease toc")
                return false
            }
            R.id.cta->{
                return false
            }
            R.id.pdf_action->{
                if (inFragment){
                    val intent: Intent = Intent(this, ReadActivity::class.java).apply {
                        putExtra("downloaded",true)
                        putExtra("key",issueKey)
                        putExtra("gotArticle",false)
                        putExtra("from",toActivity)
                        putExtra("page",currentPage)
                        putExtra("PKIssue",issue)
                        putExtra("PKTitle",title)

                    }
                    startActivityForResult(intent, requestCode)
                }

            }
            R.id.search_item->{
                System.out.println("menu clicked")
            }
            // With an article open, home returns to the list and keeps the screen. Otherwise it
            // closes the screen.
            android.R.id.home->{

                if(inFragment){
                    hideFragment("")
                    supportActionBar?.setDisplayShowTitleEnabled(true)
                }
                else{
                    finish()
                }

            }
        }
        return true
    }

    fun findWordContextBefore(){

    }

    fun findWordContextAfter(){

    }

    /**
     * Returns a snippet around the first match, marked with <b> and </b>, for the search results.
     * The text must contain wordToSearch: otherwise indexOf gives -1 and subSequence throws.
     * searchInArticles checks this with contains before calling.
     */
    fun findWordContext(text:Spanned,wordToSearch:String):String{
        System.out.println("findWordContext")
        var startIndex = 0

        var iOfSearchword = text.indexOf(wordToSearch,startIndex)
        // Where fewer than three spaces follow the match, the snippet ends at the end of the text.
        var IOfNextWord = text.indexOf(' ',iOfSearchword).takeIf { it != -1 } ?: text.length

        // Forward part: in "one two three four five six seven" with "four", the match spans 14 to
        // 18 and the next two spaces are at 23 and 27. bold becomes "four</b> five six ...".
        var IOfSecondWord = text.indexOf(' ',IOfNextWord+1).takeIf { it != -1 } ?: text.length
          var IOfThirdWord = text.indexOf(' ',IOfSecondWord+1).takeIf { it != -1 } ?: text.length


        System.out.println("le mot ")
        System.out.println(iOfSearchword)
        System.out.println(IOfNextWord)
        var substring = text.subSequence(iOfSearchword, IOfThirdWord).toString()

        System.out.println(substring)
        var searchWord = text.subSequence(iOfSearchword, IOfNextWord).toString()
        var afterWord = text.subSequence(IOfNextWord, IOfThirdWord).toString()
        var bold = searchWord+"</b>"+afterWord+" ..."
        System.out.println("bold + "+bold)

        var end =text.subSequence(iOfSearchword, IOfThirdWord).toString()+" ..."
        System.out.println("end "+end)
        var beforeWord = text.subSequence(0, iOfSearchword).toString()
        System.out.println("rev "+beforeWord)
        // The text before the match is reversed, so the forward indexOf calls below find the
        // spaces nearest the match first.
        var   reversed = beforeWord.reversed()

        System.out.println("reversed "+reversed)




        // Where fewer spaces precede the match, the snippet starts at the start of the text.
        var  nextWordRev = reversed.indexOf(' ',0).takeIf { it != -1 } ?: reversed.length
        // This can be -1 when fewer than two spaces precede the match. The next call then starts
        // at index 0, and the value is replaced by 0 further down.
        var  secondWordRev = reversed.indexOf(' ',nextWordRev+1)
        var  thirdWordRev = reversed.indexOf(' ',secondWordRev+1).takeIf { it != -1 } ?: reversed.length
if (secondWordRev == -1){
    secondWordRev = 0
}
        // Zero means the text before the match ends with a space, which happens when the match
        // starts a word. The first span then takes the whole prefix.
        if (nextWordRev == 0){
            nextWordRev = reversed.length

        }


        System.out.println("nextWordRev"+nextWordRev)
        System.out.println("secondWordRev"+secondWordRev)
        System.out.println("thirdWordRev"+thirdWordRev)

       val searchWordRev = reversed.substring(0,nextWordRev)
        var afterWordRev = reversed.substring(secondWordRev,thirdWordRev)

       // Reversing the joined string puts the leading " ..." first as "... " and turns ">b<" back
       // into "<b>".
       var boldRev  = (searchWordRev+">b<"+afterWordRev+" ...").reversed()
        System.out.println("boldRev + "+boldRev)

        var before =reversed.substring(0,thirdWordRev).reversed()

        return boldRev+bold

    }

    /**
     * Called on each non-empty query change; it reads and HTML-parses every article file again on
     * each call. The match is case-sensitive. Queries shorter than three characters add no
     * entries, and each matching article adds one entry with its title, page and snippet.
     */
    fun searchInArticles(wordToSearch:String) {

        for (toc in tableOfContent.toc){
            for (et in toc.articles){

                System.out.println("inarticlesearch")
                // Articles are looked up as <name>.xml in the issue's articles folder. A missing
                // file makes readText throw FileNotFoundException.
                var filePath = File(
                    this.filesDir.absolutePath + File.separator + "downloads" + File.separator + issueKey + File.separator + "articles",et.article + ".xml"
                )

                val content = Html.fromHtml(filePath.readText())
                if (content.contains(wordToSearch) == true) {
                    System.out.println(content)

                    if (wordToSearch.length>=3){

                        val sentence=findWordContext(content,wordToSearch)
                        System.out.println("sentence = "+ sentence)
                        searchList.add(SearchModel(et.title,et.page,sentence))
                    }

                }
            }

        }


    }


    /**
     * Binds the toc PDF button only when withPdf is set. The page is captured when the listener is
     * created. Each call replaces the previous click listener, so the button opens the page seen
     * at the latest scroll callback.
     */
    internal fun viewPdf(page:Int){
        if (withPdf) {
            findViewById<Button>(R.id.pdf_button_toc).setOnClickListener {
                val intent: Intent = Intent(this, ReadActivity::class.java).apply {
                    putExtra("downloaded",true)
                    putExtra("key",issueKey)
                    putExtra("gotArticle",false)
                    putExtra("from",toActivity)
                    putExtra("page",page)

                }
                startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Applies a returned "articleNumber" as the pager position. getIntExtra defaults to 0, so a
     * result without that extra moves to the first article, and result is null only when data is
     * null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        System.out.println("activityresult la"+requestCode)
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                 System.out.println()
                 var result = data?.getIntExtra("articleNumber",0)

                System.out.println("activityresult "+result)
                 if (result!=null){
                    System.out.println("result + "+result)
                    findViewById<ViewPager>(R.id.vpArticle).currentItem = result
                }

            }
        }
    }



    /**
     * Lists every file under filesDir through the log, makes sure downloads/<issueKey>/articles
     * exists, then copies three CSS assets into it. Each FileOutputStream truncates or creates its
     * file first, so an asset that fails to open leaves an empty file behind.
     */
    private fun getcss(){
        val fa = File( filesDir.absolutePath).walk()
        for (i in fa){
            System.out.println(i)
        }


        var path=File(this.filesDir.absolutePath+File.separator+ "downloads" + File.separator + issueKey+"/articles")
        System.out.println(path.absoluteFile.toString())
        if(!path.exists()){
            path.mkdirs()
        }
        val cssArticle=File(path,"article.css")
        cssArticle.createNewFile()
        val outputStream = FileOutputStream(cssArticle)
        try {
            assets.open("article.css").use { inputStream ->
                outputStream.use { inputStream.copyTo(it) }
            }
            System.out.println("copieed")
        } catch (e: IOException){
            Log.e(TAG, e.toString())
        }



        val cssArticle2=File(path,"article-v1.css")
        cssArticle2.createNewFile()
        val outputStream2 = FileOutputStream(cssArticle2)
        try {
            assets.open("article-v1.css").use { inputStream ->
                outputStream2.use { inputStream.copyTo(it) }
            }
            System.out.println("copieed")
        }
        catch (e: IOException){
            Log.e(TAG, e.toString())
        }



            val fontCss=File(path,"fonts.css")
        val outputStream3 = FileOutputStream(fontCss)
        try {
            assets.open("fonts.css").use { inputStream ->
                outputStream3.use { inputStream.copyTo(it) }
            }
        } catch (e: IOException){
            Log.e(TAG, e.toString())
        }

    }


    /**
     * Binds the font size buttons, the article back button and the pressed-state tint. Font
     * changes reach the article fragments only through RxBus events.
     */
    private fun initButtons() {
        findViewById<Button>(R.id.increase_button).setOnClickListener {
            System.out.println("inscrede")
            // Clamped after the step: 290 becomes 300, and 300 becomes 310 and is clamped back to
            // 300.
            fontSize+=10
            if (fontSize>=300){
                fontSize=300
            }

            System.out.println(fontSize)
            RxBus.publish(OnChangeFontSize(fontSize))

        }

        //Обработчик нацатия кнопки
        findViewById<Button>(R.id.increase_button).setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                    view.invalidate()
                    false
                }
                MotionEvent.ACTION_UP -> {
                    view.background.clearColorFilter()
                    view.invalidate()
                    false
                }
                else -> false
            }
        }
        findViewById<Button>(R.id.decrease_button).setOnClickListener {
            // Clamped after the step: 40 becomes 30, and 30 becomes 20 and is clamped back to 30.
            fontSize-=10
            if (fontSize<=30){
                fontSize=30
            }
            System.out.println("iddznscrede")
            System.out.println(fontSize)
            RxBus.publish(OnChangeFontSize(fontSize))
        }
        findViewById<Button>(R.id.decrease_button).setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                    view.invalidate()
                    false
                }
                MotionEvent.ACTION_UP -> {
                    view.background.clearColorFilter()
                    view.invalidate()
                    false
                }
                else -> false
            }
        }

        // Sends OnBackClicked and hides the pager and article layout. inFragment and the list
        // visibility are left unchanged here.
        findViewById<Button>(R.id.back_button_frag).setOnClickListener {
            RxBus.publish(OnBackClicked())
            findViewById<ViewPager>(R.id.vpArticle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.GONE

        }

        //Обработчик нацатия кнопки
        findViewById<Button>(R.id.back_button_toc).setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                    view.invalidate()
                    false
                }
                MotionEvent.ACTION_UP -> {
                    view.background.clearColorFilter()
                    view.invalidate()
                    false
                }
                else -> false
            }
        }
    }


    /**
     * Brings back the list, clears both visibility flags and hides the PDF, font and cta menu
     * items. It uses myMenu, so it needs the options menu to exist. The articleTitle argument is
     * not used.
     */
    override fun hideFragment(articleTitle: String) {
        findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.GONE
        findViewById<ListView>(R.id.toc_LV).visibility = View.VISIBLE
       isFragmentVisible =false
                    inFragment = false
        myMenu.findItem(R.id.pdf_action)?.isVisible = false
        myMenu.findItem(R.id.font_increase)?.isVisible = false
        myMenu.findItem(R.id.font_decrease)?.isVisible = false
        myMenu.findItem(R.id.cta)?.isVisible = false


    }


}
