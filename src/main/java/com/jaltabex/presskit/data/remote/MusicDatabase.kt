/*
 * Builds the song list of the current issue from its downloaded table of contents. getAllSongs
 * needs ServiceModule.key set first: it unpacks the issue archive when toc.json is missing, parses
 * that JSON with Gson, and maps every article of every menu to a Song aimed at that article's
 * listen endpoint.
 */
package com.jaltabex.presskit.data.remote

import android.content.Context
import com.google.gson.Gson
import com.jaltabex.presskit.MediaPlayer.data.entities.AudioInfo
import com.jaltabex.presskit.MediaPlayer.data.entities.Song
import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.Models.Unziper
import com.jaltabex.presskit.PressReader.Article.TableOfContent
import com.jaltabex.presskit.di.ServiceModule
import java.io.File

class MusicDatabase(private val context: Context) {

    var listOfSong = ArrayList<Song>()
    var singleton = AudioInfo.getInstance()

    fun getAllSongs(): ArrayList<Song> {
        // Clearing first makes repeated calls rebuild the list instead of appending duplicates.
        listOfSong.clear()

        println("bug get all song")
        println(singleton.key + "singleton")
        println(ServiceModule.key + "service moduel")


        //If toc.json is not in the directory, unzip the issue archive
        val stringPath = context.filesDir.absolutePath + File.separator + "downloads" + File.separator + ServiceModule.key
        val fileToc = File(stringPath,"toc.json")

        println(fileToc.absolutePath)
        // Unpacking runs only when toc.json is absent; if it is still absent afterwards, readText
        // below throws FileNotFoundException.
        if(!fileToc.exists()) {

            val stringPathToDownload = context.filesDir.absolutePath + File.separator +  "downloads" + File.separator + ServiceModule.key
            val stringZipToUnzip= "${ServiceModule.key}.zip"
            val fileZip = File(stringPathToDownload, stringZipToUnzip)


            // Unzip in the good place
            val unziper = Unziper()
            context.let {


                unziper.unpackZip(fileZip, ServiceModule.key, it)
            }

        }


            println(fileToc.readText())
            println("what")
            println(fileToc.length())
            val toc = Gson().fromJson(fileToc.readText(), TableOfContent::class.java)

            // Keep only the last four characters of the issue key
            val subkey = toc.key.substring(toc.key.length -4, toc.key.length)
            // A key shorter than four characters makes the substring above throw; for example
            // "issue0042" becomes "0042", and only the Song key field receives it.
            toc.key = subkey
            println("key = $subkey")
            // Gives each song a distinct mediaId, "0", "1" and so on, in menu-then-article order.
            var i = 0
            for (menu in toc.toc) {
                for (article in menu.articles) {
                    println(article.article)
                    println(article.thumbnail)

                    // Listen endpoint of the article
                    val songUrl = Endpoints.baseUrl + "title/issue/" + ServiceModule.key + "/article/" + article.article + "/listen"
                    // The URL and cta use the full key, e.g. baseUrl +
                    // "title/issue/issue0042/article/7/listen", while key holds the shortened
                    // subkey.
                    listOfSong.add(
                        Song(
                            mediaId = i++.toString(), title = article.title, subtitle = "", imageUrl = article.thumbnail, songUrl = songUrl, cta = ServiceModule.key, key = subkey, number = article.article
                        )
                    )
                }

            }

        println("list sie = ${listOfSong.size}")
        println(listOfSong.getOrNull(0)?.title)
        println(listOfSong.getOrNull(0)?.key)
        println(listOfSong.getOrNull(0)?.cta)

        // Returns the field itself, so the next call clears the list a caller still holds.
        return listOfSong

    }





}
