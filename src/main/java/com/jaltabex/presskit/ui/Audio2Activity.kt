/*
 * Builds an audio playlist for one downloaded issue by reading its table of contents from a JSON
 * file under filesDir/downloads/<issue key> and turning each article into a Song. Each Song's URL
 * points at that article's listen endpoint. The finished list and the issue key are then stored in
 * ServiceModule's static fields. All the work happens in onCreate, and a missing toc.json stops it
 * early.
 */
package com.jaltabex.presskit.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.RequestManager
import com.google.gson.Gson
import com.jaltabex.presskit.MediaPlayer.data.entities.Song
import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.Models.TableOfContentModel
import com.jaltabex.presskit.PressReader.Article.TableOfContent
import com.jaltabex.presskit.R
import com.jaltabex.presskit.di.ServiceModule
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class Audio2Activity : Hilt_Audio2Activity() {

    @Inject
    lateinit var glide: RequestManager
    lateinit var tableOfContent:TableOfContent
    var issueKey = ""
    var listOfArticle = ArrayList<String>()
    var tableOfContents=ArrayList<TableOfContentModel>()
    var totarticle = 0
    var listOfSong=ArrayList<Song>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_lib)

        // A missing "key" extra becomes an empty string rather than null.
        issueKey = intent.getStringExtra("key") ?: ""

        System.out.println("bug audio activity")
        val dir = File(applicationContext.filesDir. absolutePath)
        for (file in dir.walkTopDown()) {
            println(file)
        }
        val fileToc = File(filesDir. absolutePath + File.separator + "downloads" + File.separator +issueKey, "toc.json",)
        // Returning here leaves tableOfContent uninitialized and ServiceModule's list and key
        // unchanged from any earlier value.
        if (!fileToc.exists())
            return
        System.out.println(fileToc.readText())
        println("what")
        println(fileToc.length())
        tableOfContent = Gson().fromJson(fileToc.readText(), TableOfContent::class.java)
        // Keeps only the last four characters of the parsed key, so "issue0042" becomes "0042". It
        // needs a key at least four characters long.
        val  key = tableOfContent.key.substring(tableOfContent.key.length-4,tableOfContent.key.length)
        tableOfContent.key=key
        println("key = "+key)
        for(menu in tableOfContent.toc)
        {
            for(article in menu.articles)
            {

                System.out.println(article.article)
                System.out.println(article.thumbnail)
                // The issue segment uses the intent's issueKey, not the trimmed key.
                var url=Endpoints.baseUrl + "title/issue/${issueKey}/article/${article.article}/listen"
                // The song id is a running index across all menus in order, so the first article
                // of the second menu continues the count from the first menu. Each song carries
                // the trimmed four-character key.
                listOfSong.add(Song(totarticle.toString(),article.title,"",article.thumbnail,url,key))
                totarticle++
            }

        }

        // Published only after the whole list is built, along with the issue's folder key.
        ServiceModule.listOfSong=listOfSong
        // This publishes the full intent key, while each Song holds only the trimmed one.
        ServiceModule.key=issueKey


        for(song in listOfSong)
        {
            System.out.println(song.imageUrl)
            System.out.println(song.key)
        }

    }
}
