/*
 * Plays an issue's articles as audio and shows the issue's table of contents through a navigation
 * host. onCreate reads the PKIssue, PKTitle and key extras, copies issue details into
 * ServiceModule and AudioInfo, unpacks the issue archive if toc.json is missing, and parses
 * toc.json into one Song per article. It then wires a swipeable bottom bar and a play/pause button
 * to MainViewModel, whose LiveData streams (media items, current song, playback state, connection
 * and network errors) update the bar through subscribeToObservers. The nav graph receives the
 * issue as default arguments, and a destination listener tracks whether the song screen is showing
 * so that bar taps open it only once.
 */
package com.jaltabex.presskit.ui

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.RequestManager
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jaltabex.presskit.MediaPlayer.adapters.SwipeSongAdapter
import com.jaltabex.presskit.MediaPlayer.data.entities.AudioInfo
import com.jaltabex.presskit.MediaPlayer.data.entities.Song
import com.jaltabex.presskit.MediaPlayer.exoplayer.toSong
import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.Models.TableOfContentModel
import com.jaltabex.presskit.Models.Unziper
import com.jaltabex.presskit.PressReader.Article.TableOfContent
import com.jaltabex.presskit.R
import com.jaltabex.presskit.di.ServiceModule
import com.jaltabex.presskit.other.Status
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class AudioActivity : Hilt_AudioActivity(), Player.Listener {

    /**
     * Song shown in the bottom bar; set by page swipes, by the view model's current song and by
     * switchViewPagerToCurrentSong, and played by the play/pause button.
     */
    private var curPlayingSong: Song? = null

    /**
     * Last state received from the view model; the page callback reads it to decide whether a
     * swipe starts playback or only selects a song.
     */
    private var playbackState: PlaybackStateCompat? = null

    private val mainViewModel: MainViewModel by viewModels()

    @Inject
    lateinit var swipeSongAdapter: SwipeSongAdapter

    @Inject
    lateinit var glide: RequestManager

    /**
     * Kept in step with the navigation destination listener; true while songFragment is the
     * current destination.
     */
    private var inSongFragment = false

    lateinit var tableOfContent: TableOfContent
    /**
     * Running counter that gives each song a sequential id across all menus, e.g. menus of 3 and 2
     * articles yield ids 0 to 4.
     */
    var totarticle:Int=0

    var issueKey:String=""
    var listOfArticle = ArrayList<String>()
    var tableOfContents = ArrayList<TableOfContentModel>()


    var listOfSong=ArrayList<Song>()

    /**
     * Instance captured when the activity is constructed; its key is set below along with a second
     * getInstance() call.
     */
    var singleton : AudioInfo=AudioInfo.getInstance()

    override  fun onDestroy() {
        super.onDestroy()
        println("cut notif")
    }

    internal var issue: PKIssue? = null
    internal var title: PKTitle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_lib)
        getWindow()!!.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = Html.fromHtml("<font color=\"#FF4444\">Tables des matières</font>")


        // The as? casts turn a missing or mismatched extra into null, but the issue!! uses below
        // require a PKIssue extra to be present.
        issue = intent.getSerializableExtra("PKIssue") as? PKIssue


        title= intent.getSerializableExtra("PKTitle") as? PKTitle
        issueKey = intent.getStringExtra("key") ?: ""
        println("audio activity")
        println(title?.color)
        println(issueKey)
        println(issue?.title )
        ServiceModule.headers=PressAPI2.getHeaders(issue!!.title)
        ServiceModule.title=issue!!.title
        println(PressAPI2.getHeaders(issue!!.title))
        ServiceModule.number=issue?.number.toString()
        ServiceModule.desc=issue?.desc.toString()
        ServiceModule.date=issue?.date.toString()
        ServiceModule.name=issue?.name.toString()
        // title is nullable, so without a PKTitle extra toString() stores the text "null" here.
        ServiceModule.color=title?.color.toString()
        ServiceModule.key=issue?.key.toString()
        singleton.key=issue?.key.toString()
        AudioInfo.getInstance().key=issue?.key.toString()
        println(ServiceModule.color )
        println("bug audio ui")
        println(ServiceModule.key)
        println(ServiceModule.title)

        println("la")
   println(issue?.key)
        println(singleton.key)


        // Recursively lists every file under the app's files directory to standard output.
        val absolutePath = this.applicationContext.filesDir.absolutePath
        val topDirectory = File(absolutePath)
        topDirectory.walkTopDown().forEach {
            println(it)
        }


        System.out.println("unpack cici $issueKey")
        // toc.json is expected in downloads/<issue key>, while the archive file name below comes
        // from the "key" intent extra rather than from issue.key.
        var file:File= File(filesDir.absolutePath+File.separator+"downloads"+File.separator+issue?.key,"toc.json")
        // unpack the downloaded issue archive when its table of contents is missing
        if(!file.exists()) {
            var fileZip: File = File(filesDir.absolutePath + File.separator + "downloads" + File.separator + issue?.key, "$issueKey.zip")
            var unziper: Unziper = Unziper()
            unziper.unpackZip(fileZip, issueKey, applicationContext)
        }

        // toc.json must exist once unpacking is done; readText throws if it is still absent.
        println(file.readText())
        println("what")
        println(file.length())
        var textToc:String = file.readText()
        tableOfContent=Gson().fromJson(textToc, TableOfContent::class.java)

        // keep only the last four characters of the issue key
         var newKey:String = tableOfContent.key.substring(tableOfContent.key.length - 4,tableOfContent.key.length)
         tableOfContent.key=newKey

        println("key = "+newKey)
        // on extrait toutes les chansons
        println(tableOfContent.toc.lastIndex)
        // Songs are appended in table-of-contents order, menu by menu, so a song's id matches its
        // position in listOfSong.
        for (menu in tableOfContent.toc){
            for(article in menu.articles){
                println(article.article)
                println(article.thumbnail)

                // the song url is built from the issue key and the article id
                var songUrl = Endpoints.baseUrl + "title/issue/" + issueKey + "/article/" + article.article + "/listen"
                listOfSong.add(Song(totarticle.toString(), article.title, "", article.thumbnail, songUrl, issueKey,tableOfContent.key,article.article))
                totarticle++


            }


        }

        System.out.println("tot article = $totarticle")

        for (song in listOfSong ){
            println (song.imageUrl)
            println ("song numger")
            println (song.number)
            println(song.imageUrl)
            println(song.songUrl)
            println(song.cta)
            println("braekc")

        }





        // Observers are registered before the pager gets its adapter, and that adapter's song list
        // is later replaced by the mediaItems observer.
        subscribeToObservers()



        findViewById<ViewPager2>(R.id.vpSong).adapter = swipeSongAdapter

        findViewById<ViewPager2>(R.id.vpSong).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A null playback state counts as not playing, so a swipe then only records the
                // selected song.
                if(playbackState?.let {
                        it.state == PlaybackStateCompat.STATE_BUFFERING || it.state == PlaybackStateCompat.STATE_PLAYING
                    } == true) {
                    mainViewModel.playOrToggleSong(swipeSongAdapter.songs[position])
                } else {
                    curPlayingSong = swipeSongAdapter.songs[position]
                }
            }
        })

        // The click is ignored until some song has been selected or reported by the view model.
        findViewById<ImageView>(R.id.ivPlayPause).setOnClickListener {
            curPlayingSong?.let {
                mainViewModel.playOrToggleSong(it, true)
            }
        }

        // Merges the issue key, title, PKIssue and PKTitle into the graph's default arguments, so
        // the start destination receives them without any explicit navigate call.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navHostFragment.navController.apply {
            val navGraph = navInflater.inflate(R.navigation.nav_graph)
            val bundle = Bundle()
             bundle. putString("key", issueKey)
            bundle. putString("title", issue!!.title)
            bundle. putSerializable("PKIssue",issue)
            bundle. putSerializable("PKTitle",title)
           val args = navGraph.addInDefaultArgs(bundle)
            setGraph(navGraph, args)
        }

        // Tapping the bottom bar opens the song screen; the inSongFragment check avoids navigating
        // again while that screen is already showing.
        swipeSongAdapter.setItemClickListener {
            println("navhos")
            print(supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.targetFragment)
            if(!inSongFragment) {

                supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController()
                        .navigate(R.id.globalActionToSongFragment)

            }
        }

        // Hides the action bar title on the song screen and restores it on the home screen; other
        // destinations leave both the flag and the title unchanged.
        supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.findNavController().addOnDestinationChangedListener { _, destination, _ ->
            when(destination.id) {
                R.id.songFragment -> {
                    inSongFragment = true
                    supportActionBar?.setDisplayShowTitleEnabled(false)
                }
                R.id.homeFragment -> {
                    inSongFragment = false
                    supportActionBar?.setDisplayShowTitleEnabled(true)
                }
            }
        }
    }
    /**
     * Up navigation behaves like Back, and every item, handled or not, reports true so none of
     * them reaches the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }


    override fun onStart() {
        super.onStart()
        println("on startet audi")

    }

    /**
     * Hides the cover image, pager and play/pause button together; showBottomBar restores the same
     * three views.
     */
    private fun hideBottomBar() {
        findViewById<ImageView>(R.id.ivCurSongImage).isVisible = false
        findViewById<ViewPager2>(R.id.vpSong).isVisible = false
        findViewById<ImageView>(R.id.ivPlayPause).isVisible = false
    }

    private fun showBottomBar() {
        findViewById<ImageView>(R.id.ivCurSongImage).isVisible = true
        findViewById<ViewPager2>(R.id.vpSong).isVisible = true
        findViewById<ImageView>(R.id.ivPlayPause).isVisible = true
    }

    /**
     * indexOf relies on Song equality; a song missing from the adapter list leaves both the pager
     * position and curPlayingSong unchanged.
     */
    private fun switchViewPagerToCurrentSong(song: Song) {
        val newItemIndex = swipeSongAdapter.songs.indexOf(song)
        if(newItemIndex != -1) {
            findViewById<ViewPager2>(R.id.vpSong).currentItem = newItemIndex
            curPlayingSong = song
        }
    }

    private fun subscribeToObservers() {
        // Only SUCCESS with data acts; ERROR and LOADING leave the bar as it is.
        mainViewModel.mediaItems.observe(this) {
            it?.let { result ->
                when (result.status) {
                    Status.SUCCESS -> {
                        result.data?.let { songs ->
                            swipeSongAdapter.songs = songs
                            if(songs.isNotEmpty()) {
                                println( "ici subscri")
                                println((curPlayingSong ?: songs[0]).songUrl)
                                println(curPlayingSong?.imageUrl)
                                println(songs[0].imageUrl)
                                if(songs.size > 1) {
                                    println(songs[1].imageUrl)
                                }
                                // The cover lookup takes the current song (or the first one) and
                                // appends ".jpg" to its songUrl, e.g. songUrl "x" maps to
                                // downloads/<issue key>/images/x.jpg, with cover.jpg in the issue
                                // folder as fallback.
                                val imageCurAudio= (curPlayingSong ?: songs[0]).songUrl
                               var imageCurAudioFile = File(
                                        filesDir?.absolutePath + File.separator + "downloads" + File.separator + issue?.key + File.separator + "images",
                                        "$imageCurAudio.jpg"
                                )
                                println("test ici audio1+ "+imageCurAudioFile.absolutePath)
                                if(imageCurAudioFile.exists()) {
                                    glide.load(imageCurAudioFile)
                                            .into(findViewById<ImageView>(R.id.ivCurSongImage))
                                }
                                else{
                                    imageCurAudioFile = File(
                                        filesDir?.absolutePath + File.separator + "downloads" + File.separator + issue?.key + File.separator ,
                                        "cover.jpg"
                                    )
                                    glide.load(imageCurAudioFile)
                                        .into(findViewById<ImageView>(R.id.ivCurSongImage))

                                }
                            }
                            // When no song is current yet, the observer returns here and the pager
                            // stays where it is.
                            switchViewPagerToCurrentSong(curPlayingSong ?: return@observe)
                        }
                    }
                    Status.ERROR -> Unit
                    Status.LOADING -> Unit
                }
            }
        }

        // Converts the view model's current media item with toSong and reuses the same image
        // lookup and issue cover fallback as the mediaItems observer.
        mainViewModel.curPlayingSong.observe(this) {
            if(it == null) return@observe

            curPlayingSong = it.toSong()
            val imageCurAudio= curPlayingSong?.songUrl
            var imageCurAudioFile = File(
                filesDir?.absolutePath + File.separator + "downloads" + File.separator + issue?.key + File.separator + "images",
                "$imageCurAudio.jpg"
            )
            println("test ici audio2 + "+imageCurAudioFile.absolutePath)
            if(imageCurAudioFile.exists()) {
                glide.load(imageCurAudioFile)
                    .into(findViewById<ImageView>(R.id.ivCurSongImage))
            }
            else{
                imageCurAudioFile = File(
                    filesDir?.absolutePath + File.separator + "downloads" + File.separator + issue?.key + File.separator ,
                    "cover.jpg"
                )
                glide.load(imageCurAudioFile)
                    .into(findViewById<ImageView>(R.id.ivCurSongImage))

            }
            switchViewPagerToCurrentSong(curPlayingSong ?: return@observe)
        }

        // Shows the pause icon while buffering or playing and the play icon otherwise, including
        // when the state is null.
        mainViewModel.playbackState.observe(this) {
            playbackState = it
            findViewById<ImageView>(R.id.ivPlayPause).setImageResource(
                if(playbackState?.let { state ->
                        state.state == PlaybackStateCompat.STATE_BUFFERING || state.state == PlaybackStateCompat.STATE_PLAYING
                    } == true) R.drawable.ic_pause else R.drawable.ic_play
            )
        }

        // Only content returned by getContentIfNotHandled is acted on; a null result shows
        // nothing, and an ERROR result shows a long Snackbar on rootLayout.
        mainViewModel.isConnected.observe(this) {
            it?.getContentIfNotHandled()?.let { result ->
                when(result.status) {
                    Status.ERROR -> Snackbar.make(
                        findViewById<ConstraintLayout>(R.id.rootLayout),
                        result.message ?: "An unknown error occured",
                        Snackbar.LENGTH_LONG
                    ).show()
                    else -> Unit
                }
            }
        }

        // Handled in the same way as isConnected: an ERROR result shows its message, or a generic
        // text when the message is null.
        mainViewModel.networkError.observe(this) {
            it?.getContentIfNotHandled()?.let { result ->
                when(result.status) {
                    Status.ERROR -> Snackbar.make(
                        findViewById<ConstraintLayout>(R.id.rootLayout),
                        result.message ?: "An unknown error occured",
                        Snackbar.LENGTH_LONG
                    ).show()
                    else -> Unit
                }
            }
        }
    }
    /**
     * Reports any player error with a long Toast using the application context, then logs the
     * message.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        Toast.makeText(applicationContext,"An unknown error occured audio", Toast.LENGTH_LONG).show()
        println("error audio activity")
        println(error.localizedMessage)
    }
}
