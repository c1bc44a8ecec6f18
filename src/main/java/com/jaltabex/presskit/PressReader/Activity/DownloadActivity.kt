/*
 * Shows a looping book animation and a progress bar while an issue's files are made ready, then
 * opens the screen for the requested mode. onCreate reads the issue, title, delegate and mode from
 * the launching intent and builds paths under filesDir/downloads/<issue key>. When the needed
 * files already exist it calls downloadCompleted at once; otherwise it asks PressAPI2.download to
 * fetch them, passing this activity as the PKDelegate. Results come back through
 * downloadProgressUpdated, downloadCompleted or downloadCompletedWithError. The opened flag, set
 * in downloadCompleted, decides whether onDestroy cancels the requests still pending for the issue
 * key.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKDelegate
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKErrorEnum
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.Network.ServiceDownloader
import com.jaltabex.presskit.PressReader.model.OnGotArticle
import com.jaltabex.presskit.PressReader.model.RxBus
import com.jaltabex.presskit.R
import com.jaltabex.presskit.ui.AudioActivity

import io.reactivex.disposables.Disposable

import java.io.File

/**
 * Implements PKDelegate so that PressAPI2 reports to the same instance that started the requests;
 * downloadCompleted, for the four modes it handles, and downloadCompletedWithError both finish the
 * activity.
 */
class DownloadActivity : AppCompatActivity(),PKDelegate {
    /**
     * Read from the intent; in pdf mode it decides whether the articles are fetched beside the
     * PDF, and it is forwarded to ReadActivity.
     */
    private var gotArticle: Boolean=false
    private var progressDisposable: Disposable? = null
    /**
     * Self-reference, used as the Context for the error toast and string lookup.
     */
    var context: DownloadActivity = this
    var key:String=""
    private var issue: PKIssue? = null
    private var gotArticleDisposable: Disposable? = null
    private var DownloadDisposable: Disposable? = null
    private var title: PKTitle? = null
    /**
     * Taken from the intent; only downloadCompletedWithError uses it, forwarding the error.
     */
    private var pkDelegate:PKDelegate?=null
    var mode:Mode = Mode.pdf
    /**
     * Becomes true just before downloadCompleted navigates away, so the finish() that follows does
     * not cancel the downloads.
     */
    private var opened = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("onCreate download activity")
        setContentView(R.layout.activity_download)

        // Must follow setContentView, because animateBook looks up the logo view in this layout.
        animateBook()
        // A missing extra leaves key as an empty string instead of null.
        key =
        if (intent.getStringExtra("key") != null) intent.getStringExtra("key") as String else ""
        // The default is the field's initial false.
        gotArticle = intent.getBooleanExtra("gotArticle",gotArticle)
        println("article lib"+gotArticle)
        val errorView: TextView = findViewById(R.id.tv_error)
        errorView.visibility = View.GONE
        issue = intent.getSerializableExtra("PKIssue") as? PKIssue
        title = intent.getSerializableExtra("PKTitle") as? PKTitle
        pkDelegate = intent.getSerializableExtra("PKDelegate") 	as? PKDelegate

        println("deleg $pkDelegate")
        println(issue?.title)
        println(!issue?.title.isNullOrEmpty())
        println("downalodd tce")
        println(title?.name)
        println(title?.name.isNullOrEmpty())

        // With no title passed but a non-empty issue title, a PKTitle is built whose name and ref
        // are both the issue title, so the action bar and the next screens still receive a title.
        if (title==null){
            if (!issue?.title.isNullOrEmpty()){
                println("title nul or empty")
                println(issue?.title)
                title = PKTitle()
                title?.name = issue?.title as String
                title?.ref = issue?.title as String
            }
        }
	
        // The mode extra is required: if it is absent or not a Mode, the safe cast yields null and
        // !! throws before any download starts.
        mode = (intent.getSerializableExtra("mode") as? Mode)!!
        println(mode)
        println("download activity")
        println(issue?.key)
        println(issue?.title)
        println("pb title")
        println(title?.name)
        this.setUpActionBar()
        // For an issue key A1 this is filesDir/downloads/A1/issue.pdf; with a null issue the
        // segment becomes the text "null", but the files are only checked when issue is non-null.
        val pdfFile = File(
            this.filesDir?.absolutePath + File.separator + "downloads" + File.separator + issue?.key,
            "issue.pdf"
        )

        val pdfFilePreview = File(
            this.filesDir?.absolutePath + File.separator + "downloads" + File.separator + issue?.key,
            "issuepreview.pdf"
        )

        // Only the existence of this path is checked, so its presence alone counts as the articles
        // being available.
        val filesarticle = File(
            this.filesDir?.absolutePath + File.separator + "downloads" + File.separator + issue?.key + File.separator + "articles"
        )

        println(filesarticle.exists())
        println(pdfFile.exists())

        println(pdfFile.absolutePath)
        println(filesarticle.absolutePath)
        // Every branch below either completes from files on disk or starts downloads; in each call
        // the third argument is the mode the activity was opened in.
        if (issue!=null){
            if (mode==Mode.pdf) {
                // Both present: the reader opens with withPdf true and nothing is fetched.
                if (filesarticle.exists() && pdfFile.exists()) {

                    println("pdf mode")
                    println(filesarticle.exists())
                    println(pdfFile.exists())

                    this.downloadCompleted(Mode.pdf, true)
                } else {
                    // When articles were not asked for, an existing PDF opens at once with withPdf
                    // false; otherwise only the PDF is requested.
                    if (!gotArticle) {
                        if (pdfFile.exists()) {

                            this.downloadCompleted(Mode.pdf, false)
                        }
						else{
                            PressAPI2.download(issue!!,Mode.pdf,Mode.pdf,false,this)

                        }
						
                    }

                    else{
                        // Two requests run side by side: the PDF, then the articles with the flag
                        // true.
                        PressAPI2.download(issue!!,Mode.pdf,Mode.pdf,false,this)

                        PressAPI2.download(issue!!,Mode.article,Mode.pdf,true,this)

                    }
					
                }
            }

            else if (mode==Mode.preview)
            {
                // Preview depends only on issuepreview.pdf, never on the full PDF or the articles.
                if (pdfFilePreview.exists())
                {
                    this.downloadCompleted(Mode.preview,true)
                }
				else{
                    PressAPI2.download(issue!!,Mode.preview,Mode.preview,false,this)
                }
				
            }

            else if (mode==Mode.article)
            {
                // Same check as pdf mode, but completion goes to the table of contents.
                if (filesarticle.exists() && pdfFile.exists()) {

                    println("articel mode")

                    println(filesarticle.exists())

                    println(pdfFile.exists())
					
                    this.downloadCompleted(Mode.article, true)
                }
				else{
                    PressAPI2.download(issue!!,Mode.pdf,Mode.article,false,this)
                    PressAPI2.download(issue!!,Mode.article,Mode.article,true,this)

                }
				
            }

            else if (mode==Mode.audio)
            {
                // Audio needs only the articles path; withPdf false has no effect because the
                // audio branch of downloadCompleted ignores it.
                if (filesarticle.exists())
                {
                    this.downloadCompleted(Mode.audio,false)
                }
				else{
                    PressAPI2.download(issue!!,Mode.audio,Mode.audio,true,this)
                }
				
            }
        }

        else
        {
            // Without an issue nothing can be located, so the error path shows the message,
            // notifies the delegate and finishes.
            this.downloadCompletedWithError(PKError(PKErrorEnum.apiError,context.getString(R.string.APIError)))

        }
    }

    override fun onStop() {
        super.onStop()
        println("onstop")
    }

    override fun onDestroy() {
        super.onDestroy()
        println("ondest")
        // Leaving before the reader opens cancels the requests still running; once it has opened,
        // the articles zip started beside the PDF goes on.
        if (!opened) issue?.key?.let { PressAPI2.cancelDownload(it) }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Fullscreen and up navigation are always set; the tinted arrow, logo and progress bar tint
     * apply only when the title has a color and a matching drawable exists.
     */
    fun setUpActionBar() {
        window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayUseLogoEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        val colortitle = "titlecolor =" + title?.color.isNullOrEmpty() + title?.color
        println(colortitle)
        if (title?.color.isNullOrEmpty()) return
        // For an issue title "Blue Bay" this gives "ic_blue bay" and then "ic_blue_bay"; a null
        // issue title gives "ic_null".
        var logo= "ic_"+issue?.title?.lowercase()
        println(logo)
        logo= logo.replace(" ","_")
        val resourceId: Int =
            this.getResources().getIdentifier(logo, "drawable", this.packageName)
        println(resourceId)
        println("action bar"+resourceId)
        // getIdentifier returns 0 when no drawable has that name, which leaves the default action
        // bar.
        if (resourceId != 0) {
            println("res id $resourceId")

            val upArrow = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such
            // as one without the leading #.
            upArrow.setColorFilter(Color.parseColor(title?.color), PorterDuff.Mode.SRC_ATOP)
            actionBar?.setHomeAsUpIndicator(upArrow)
            actionBar?.setDisplayShowCustomEnabled(true)
            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val viewActionBar: View = inflater.inflate(R.layout.logo, null)
            viewActionBar.findViewById<ImageView>(R.id.logo).setBackgroundResource(resourceId)
            val wrappedDrawable = viewActionBar.findViewById<ImageView>(R.id.logo).background
            wrappedDrawable.setColorFilter(
                Color.parseColor(title?.color),
                PorterDuff.Mode.SRC_ATOP
            )
            actionBar?.customView = viewActionBar
            val bar = findViewById<ProgressBar>(R.id.Progressbardownload)
            bar.progressTintList = ColorStateList.valueOf(Color.parseColor(title?.color))
        }


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Clearing the menu leaves only the up button in the action bar.
        menu.clear()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The up button closes this screen; returning true marks every item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        when (item.itemId) {
            android.R.id.home -> finish()
        }

        return true
    }

    /**
     * Frames magazine_0_light through magazine_65_light, 66 in all at 100 ms each, give a 6.6 s
     * cycle that repeats because the drawable is not one-shot.
     */
    fun animateBook() {
        val frameAnimation = AnimationDrawable()
        for (i in 0..65) {

            // Nome do arquivo
            val name = "magazine_" + i + "_" + "light"

            // Obtém o resource id do arquivo
            val id: Int =
                this.getResources().getIdentifier(name, "drawable", this.packageName)

            // Adds a frame to the animation
            frameAnimation.addFrame(this.applicationContext.getResources().getDrawable(id), 100)
        }
        val im = findViewById<ImageView>(R.id.logo)
        im.background = frameAnimation
        frameAnimation.start()

    }

    /**
     * Hands the key and this activity to ServiceDownloader as intent extras; onCreate starts
     * downloads through PressAPI2 instead.
     */
    private fun startdownload(issuekey: String) {
        val intentdownload =
            Intent(this@DownloadActivity, ServiceDownloader::class.java)

        intentdownload.putExtra("delegate", this)

        intentdownload.putExtra("key", issuekey)

        startService(intentdownload)
        println("intent creat")
    }
    /**
     * The float is truncated, so 42.9 shows as 42.
     */
    override fun downloadProgressUpdated(progress: Float) {
        val bar = findViewById<ProgressBar>(R.id.Progressbardownload)
        val num:Int = progress.toInt()
        bar.progress = num
        println("progresse : " + num)
        println("testo")
    }

    /**
     * opened is set first so that onDestroy, reached through finish(), leaves the running requests
     * alone.
     */
    override fun downloadCompleted(mode: Mode,withPdf:Boolean) {
        println(mode)
        opened = true

        if (mode==Mode.pdf)
        {
            val intent = Intent(this@DownloadActivity, ReadActivity::class.java)
            intent.putExtra("downloaded", true)
            // The reader gets the key extra from the launching intent, while the table of contents
            // and audio screens get issue.key.
            intent.putExtra("key", key)
            intent.putExtra("PKIssue",issue)
            intent.putExtra("PKTitle",title)
            intent.putExtra("gotArticle",gotArticle)
            startActivity(intent)
            finish()
        }
        if (mode==Mode.preview){
            val intent = Intent(this@DownloadActivity, ReadActivity::class.java)
            intent.putExtra("downloaded", true)
            intent.putExtra("key", key)
            intent.putExtra("preview", true)
            intent.putExtra("PKIssue",issue)
            intent.putExtra("PKTitle",title)
            // A preview always opens without articles, whatever the intent said.
            intent.putExtra("gotArticle",false)

            startActivity(intent)
            finish()
        }
        if (mode==Mode.article){
            val intent = Intent(applicationContext, TocActivity::class.java)
            intent.putExtra("key", issue?.key)
            // Only the table of contents receives withPdf, telling it whether the PDF came from
            // disk along with the articles.
            intent.putExtra("withPdf", withPdf)
            intent.putExtra("from", "TAG")
            intent.putExtra("PKIssue", issue)
            intent.putExtra("PKTitle", title)
            startActivity(intent)
            finish()
        }

        if (mode==Mode.audio){
            val intent = Intent(this@DownloadActivity, AudioActivity::class.java)

            println("audio ici"+issue?.title)
            println(title?.color)
            intent.putExtra("PKIssue",issue)
            intent.putExtra("key", issue?.key)

            intent.putExtra("PKTitle",title)

            startActivity(intent)
            finish()
        }
    }

    /**
     * opened stays false here, so the finish() below leads onDestroy to cancel any requests still
     * pending for the issue key.
     */
    override fun downloadCompletedWithError(error: PKError) {
        println("Download error")
        Toast.makeText(
            context,
            "Une erreur est survenue lors du téléchargement",
            Toast.LENGTH_LONG
        ).show()

        println(error.code)
        val errorView: TextView = findViewById(R.id.tv_error)
        errorView.visibility = View.VISIBLE
        println("pkdelag tryout")
        println("$pkDelegate")
        pkDelegate?.downloadCompletedWithError(error)
        finish()

    }

    /**
     * Reads and prints meta.json from the issue folder; readText throws if the file is missing.
     */
    private fun getfilejson(issueKey: String) {
        val fileissue =
            File(
                this.applicationContext?.filesDir?.absolutePath + File.separator + "downloads" + File.separator + issueKey
            )

        val filejson = File(fileissue, "meta.json")
        println(filejson.readText())
        Gson()

        // When the issue carries articles, the flag is set and an OnGotArticle event goes out on
        // RxBus to its subscribers.
        if (!issue?.articles.isNullOrEmpty()) {
            gotArticle=true
            RxBus.publish(OnGotArticle(gotArticle))
        }
    }
}
