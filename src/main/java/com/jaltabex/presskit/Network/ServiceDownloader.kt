/*
 * Downloads one issue's PDF, its optional article zip and its cover into filesDir/downloads/<key>
 * as an Android started service, reporting progress both on RxBus and in a per-issue notification.
 * onStartCommand must read the issue's meta.json first, because every URL and the notification
 * title come from it. initDownload then sends the cover request through OkHttp and queues the PDF
 * and zip downloads on the TaskExecutor. The download tasks share the volatile progress and done
 * flags and the failedDownloads counter, which decide the published progress, the completion
 * events and when the issue folder is deleted. Notification changes travel as ordered ACTION_TAG
 * broadcasts to the service's own receiver.
 */
package com.jaltabex.presskit.Network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.jaltabex.presskit.Models.PKDelegate
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.PressReader.model.OnDownloadDone
import com.jaltabex.presskit.PressReader.model.OnDownloadListener
import com.jaltabex.presskit.PressReader.model.OnGotArticle
import com.jaltabex.presskit.PressReader.model.RxBus
import com.jaltabex.presskit.R

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Fields hold the state of the issue from the latest onStartCommand; a later start on the same
 * instance overwrites key, issue and the URLs.
 */
class ServiceDownloader : Service() {
    var key = ""
    var name = "name"
    var cover_url = ""
    var pdf_url = ""
    var articles_url = ""
    lateinit var issue: PKIssue
    @Volatile var  downloadFileProgresse = 0
    @Volatile var  downloadZipProgresse = 0
    /**
     * Set when each download ends, true only if its file was saved; the other task reads them to
     * decide whether to publish an extra OnDownloadDone.
     */
    @Volatile var isFiledone = false
    @Volatile var isZipDone = false
    /**
     * Failures counted across both tasks; reset in initDownload and incremented inside
     * synchronized(this), so exactly one task sees the count reach 2.
     */
    private var failedDownloads = 0
    lateinit var pkDelegate: PKDelegate
    /**
     * True when meta.json names an article zip; it enables the zip task and makes progress follow
     * the slower download.
     */
    var gotArticle = false
    private var mNotifyManager: NotificationManager? = null
    private var neednotification = true
    /**
     * One builder per issue key; the receiver updates it and removes it on finish or failure,
     * after which broadcasts for that key change nothing.
     */
    private val mNotificationBuilders= HashMap<String, NotificationCompat.Builder?>()
    /**
     * Messages reach the service through a weak reference, so a message queued after the service
     * is gone is dropped.
     */
    private val mHandler = IncomingHandler(this)
    /**
     * Both download tasks run on this executor, which is built with mHandler and shut down in
     * onDestroy.
     */
    private val mExecutor = TaskExecutor.getInstance(mHandler)
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the service
     * lives.
     */
    private val receiver = DownloadProgressNotificationReceiver()


    /**
     * The receiver expects this shape: a Bundle under DATA_TAG with the key and action id.
     * Progress is added only for the progress action; other actions never read it.
     */
    private fun getMessageIntent(actionID: Int, key: String, progress: Int?): Intent {
        println("getMessageIntent")
        val intent = Intent()
        intent.action = ACTION_TAG
        val data = Bundle()
        data.putString(KEY_TAG, key)
        if (progress != null && (actionID == DOWNLOAD_PROGRESS_MESSAGE_EVENT_ID)) {
            data.putInt(PROGRESS_TAG, progress)
        }
        data.putInt(ACTION_ID_TAG, actionID)
        intent.putExtra(DATA_TAG, data)
        return intent
    }
    /**
     * The receiver is registered before any download can broadcast. Priority 1 and abortBroadcast
     * mean lower-priority receivers of the same ordered action never see these messages.
     */
    override fun onCreate() {
        super.onCreate()
        println("download creare")
        mNotifyManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val filter = IntentFilter()
        filter.addAction(ACTION_TAG)
        filter.priority=1
        registerReceiver(receiver, filter)
    }

    /**
     * Handler() binds to the looper of the thread that builds the service, so messages are handled
     * there.
     */
    class IncomingHandler(service: ServiceDownloader) : Handler() {
        private val mService= WeakReference(service)
        override fun handleMessage(msg: Message) {
            val serviceDownloader = mService.get()
            if (serviceDownloader != null) {
                when (msg.what) {
                    // A message with what 0 ends the service through stopSelf; other codes are
                    // ignored.
                    0 -> {
                        println("what is null")
                        serviceDownloader.stopSelf()
                    }
                }
            }
        }

    }

    /**
     * The intent must carry a PKDelegate under "delegate" and the issue key under KEY_TAG; the
     * cast and !! throw otherwise. START_NOT_STICKY keeps the system from restarting the service
     * after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("onstartcommande")
        pkDelegate= intent?.getSerializableExtra("delegate") as PKDelegate
        key = intent?.getStringExtra(KEY_TAG)!!
        // This has to come before createCoverUrl, which reads issue.title.
        getfilejson(key = key)
        cover_url = createCoverUrl(key, 800)

        println("ixi")
        if (intent!=null){
            println("ici")
            initDownload()
        }
        return START_NOT_STICKY
    }
    /**
     * The issue's cover on the SDK's server (Endpoints.getCoverUrl), so getfilejson must have read
     * the issue first.
     */
    fun createCoverUrl(wokey: String, size: Int): String {
        return Endpoints.getCoverUrl("$size", wokey, issue.title)
    }
    /**
     * Requests the cover asynchronously, so it runs alongside the PDF and zip downloads and does
     * not block initDownload. An empty cover_url skips it.
     */
    private fun saveCover() {
        println("covercocv")
        println(cover_url)
        if (cover_url==""){
            return
        }
        if ("http://library.wobook.com/cover-MPhT2kc67I8S-800"==cover_url){
            println("equal")
        }
        val client  by lazy {
            OkHttpClient()
        }
        val request by lazy {
            Request.Builder()
                    .url(cover_url)
                    .build()
        }
        // OkHttp runs these callbacks on its own thread; a failure is only printed and nothing is
        // retried.
        client.newCall(request).enqueue(object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }
            override fun onResponse(call: Call, response: Response) {
                println(response.code)
                // An error answer (404 not_found.cover, for example) carries no image to save.
                if (!response.isSuccessful) {
                    response.close()
                    return
                }
                val  inputStream: InputStream?
                inputStream = response.body?.byteStream()
                val covername = "$key.jpg"
                // The same folder that holds meta.json, so it already exists when the cover is
                // written.
                val coverPath = filesDir.absolutePath + File.separator + "downloads" + File.separator + key

                val destinationDirectory = File(coverPath)
                val coverFile = File(destinationDirectory, covername)
                // An existing cover file for this key is overwritten.
                val out = FileOutputStream(coverFile)
                inputStream?.copyTo(out)

                out.flush()
                        out.close()
                response.close()


            }

        })

}

    /**
     * Parses downloads/<key>/meta.json with Gson into issue. The file must exist, since readText
     * throws otherwise. For example, name "Weekly" and number 12 give the title "Weekly Nº12".
     */
    private fun getfilejson(key: String)  {
        var filejsonpath = this.applicationContext?.filesDir?.absolutePath + File.separator + "downloads" + File.separator + key
        val filejson = File(filejsonpath, "meta.json")
        println(filejson.readText())
        var gson = Gson()
        issue = gson.fromJson(filejson.readText(), PKIssue::class.java)
        name = issue.name+" Nº"+issue.number
        // Only a non-empty articles URL enables the zip download; RxBus subscribers are told that
        // articles exist.
        if (!issue.articles.isNullOrEmpty()){
            articles_url = issue.articles
            gotArticle = true
            RxBus.publish(OnGotArticle(gotArticle))
        }
        pdf_url = issue.pdf
        println("Filereead")
    }
    /**
     * Returns the names of the subfolders inside the issue folder, ignoring plain files; the list
     * is empty when the folder does not exist.
     */
    private fun getLocalMagList(key: String): List<String?> {
        val directories: MutableList<String?> = ArrayList()
        val destinationFolderPath = applicationContext?.filesDir?.absolutePath + File.separator + "downloads" + File.separator + key
        val file = File(destinationFolderPath)
        if (file.exists()) {
            val list = file.listFiles()
            println(list.size)
            for (f in list) {
                println(f.name)
                if (f.isDirectory) directories.add(f.name)
            }
        }
        return directories
    }


    /**
     * Order matters: the notification builder is stored before the download tasks are queued,
     * because the receiver skips any broadcast whose key has no builder.
     */
    private fun initDownload() {
            saveCover()
            if (mNotifyManager==null){
                mNotifyManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            }
            println("initdownload")

            getLocalMagList(key)
            if (neednotification) {
                createNotification(name, key)
            }


        // Reset before the tasks start so the failure counts of an earlier start do not carry
        // over.
        failedDownloads = 0
        mExecutor.execute {
            if (downloadFile() == null) return@execute
            // OnDownloadDone is published once the PDF is saved. A second one follows if the zip
            // had already been saved.
            RxBus.publish(OnDownloadDone())
            if (isZipDone){
                println("filedone")
                RxBus.publish(OnDownloadDone())
            }
        }
        // The zip task is queued only when meta.json named articles. It publishes OnDownloadDone
        // only if the PDF had already been saved.
        if (gotArticle){
            mExecutor.execute {
                if (articles_url.isNotEmpty()){
                    if (downloadZip() == null) return@execute
                        if (isFiledone){
                            println("zipdone")
                            RxBus.publish(OnDownloadDone())
                        }
                }
        }
    }


    }

    /**
     * Streams pdf_url into downloads/<key>/issue.pdf with a URLConnection and returns the file, or
     * null on an IOException. It broadcasts start, progress, finish or failure for the
     * notification and publishes progress on RxBus.
     */
    private fun downloadFile(): File? {
        println("downloadFile")
        var fileLocalPath: File? = null
        var url: URL? = null
        // download the file
        val destinationDirectory = File(filesDir.absolutePath + File.separator + DIRECTORY_NAME + File.separator + key)
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs()
        }
        var output: FileOutputStream? = null
        var buffer: BufferedInputStream? = null
            try {
                url = URL(pdf_url)
                val connection = url.openConnection()
                // Every PDF request carries this referer header and the SDK's own headers.
                connection.setRequestProperty("referer","MyJaltabex")
                PressAPI2.getHeaders(issue.title).forEach { connection.setRequestProperty(it.key, it.value) }
                // Only the connect step is limited to 500 ms; a timeout raises an IOException and
                // takes the failure branch.
                connection.connectTimeout=500
                connection.connect()
                // this will be useful so that you can show a typical 0-100% progress bar
                val fileLength = connection.contentLength
                println("dowloadzie + $fileLength")
                var progress=0
                // The started broadcast switches the notification from the indeterminate bar to a
                // 0-of-100 bar.
                if (neednotification){
                    sendOrderedBroadcast(getMessageIntent(DOWNLOAD_STARTED_MESSAGE_EVENT_ID, key, null), null,  null, null, 0, null, null)

                }
                var total: Long = 0
                val data = ByteArray(1024 * 4)
                val inputStream = BufferedInputStream(connection.getInputStream())
                buffer = BufferedInputStream(inputStream, 8192) // 8kb buffer
                fileLocalPath = File(destinationDirectory, FILE_NAME)
                output = FileOutputStream(fileLocalPath)
                // Reads in chunks of up to 4096 bytes until read returns -1, writing each chunk
                // after the progress check.
                while (true) {
                    val count = buffer.read(data)
                    if (count == EOF) break
                    total += count.toLong()
                    // Percent of contentLength, truncated. For example, 2,000,000 of 8,000,000
                    // bytes gives 25. Broadcasting only on a change caps updates at about one per
                    // percent. An unknown length (-1) broadcasts none.
                    val newProgress = if (fileLength > 0) (total * MAX_PROGRESS / fileLength).toInt() else progress
                    if (newProgress != progress) {
                        println("file + " + newProgress)
                        progress = newProgress
                       downloadFileProgresse = newProgress
                        // Without articles, the PDF percent is published directly. With articles,
                        // it is published only when it is not ahead of the zip, so subscribers
                        // follow the slower download. For example, PDF 40 with zip 30 publishes
                        // nothing here, while the zip task publishes its 30 because 30 ≤ 40.
                        if (!gotArticle){
                            RxBus.publish(OnDownloadListener(newProgress))
                        }
                            else if (newProgress <= downloadZipProgresse){
                            RxBus.publish(OnDownloadListener(newProgress))
                        }
                        if (neednotification) {
                            sendOrderedBroadcast(getMessageIntent(DOWNLOAD_PROGRESS_MESSAGE_EVENT_ID, key, newProgress), null,  null, null, 0, null, null)
                        }
                    }
                    output.write(data, 0, count)
                }
                inputStream.close()
                println("finished saving audio.mp3 to internal storage")
                println()

                    println("Success")

            } catch (e: IOException) {
                Log.e(TAG, "An error occurred while downloading the magazine (Wookey : $key)")
                println(e.printStackTrace())

                // The failed broadcast sets the error text on the notification and removes its
                // builder.
                if (neednotification) {
                    sendOrderedBroadcast(getMessageIntent(DOWNLOAD_FAILED_MESSAGE_EVENT_ID, key, null),null, null, null, 0, null, null)
                }
                // The issue folder goes once each of its downloads has failed; until then only
                // this download's file, so the other download keeps its own.
                if ((!gotArticle || synchronized(this) { ++failedDownloads == 2 }) && destinationDirectory.exists()) {
                    deleteRecursive(destinationDirectory)
                } else fileLocalPath?.delete()
                fileLocalPath = null
            } finally {
                output?.flush()
                output?.close()
                buffer?.close()
            }
        // Action 3 and isFiledone follow only a saved file; a failed download has shown action 4
        // and returns null.
        println(fileLocalPath)
            val fileSize = fileLocalPath?.length()
            println(fileSize)
        if (neednotification && fileLocalPath != null) {
            sendOrderedBroadcast(getMessageIntent(DOWNLOAD_FINISHED_MESSAGE_EVENT_ID, key, null), null, null, null, 0, null, null)}

        // Read by the zip task to decide whether it should publish the completion event.
        isFiledone = fileLocalPath != null
        return fileLocalPath
    }
    /**
     * Works like downloadFile, but saves articles_url as <key>.zip with no referer, no connect
     * timeout and no start, progress or finish broadcast. Its progress goes only to RxBus, and
     * only when it is not ahead of the PDF.
     */
    private fun downloadZip(): File? {
        println("downloadZip")
        var fileLocalPath: File? = null
        var url: URL? = null
        val destinationDirectory = File(filesDir.absolutePath + File.separator + DIRECTORY_NAME + File.separator + key)
        println("dir create")
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs()
        }
        var output: FileOutputStream? = null
        var buffer: BufferedInputStream? = null
        try {
            url = URL(articles_url)
            val connection = url.openConnection()
            PressAPI2.getHeaders(issue.title).forEach { connection.setRequestProperty(it.key, it.value) }
            connection.connect()
            val fileLength = connection.contentLength
            println("urlfound")
            var progress = 0
            var total: Long = 0
            val data = ByteArray(1024 * 4)
            val inputStream = BufferedInputStream(connection.getInputStream())
            println("make conec")
            buffer = BufferedInputStream(inputStream, 8192) // 8kb buffer
            fileLocalPath = File(destinationDirectory, "$key.zip")
            output = FileOutputStream(fileLocalPath)
            while (true) {
                val count = buffer.read(data)
                if (count == EOF) break
                total += count.toLong()
                val newProgress = if (fileLength > 0) (total * MAX_PROGRESS / fileLength).toInt() else progress
                if (newProgress != progress) {
                    progress = newProgress
                    downloadZipProgresse = newProgress
                    println("zip + $progress")
                    if (downloadZipProgresse<=downloadFileProgresse){
                        RxBus.publish(OnDownloadListener(newProgress))
                    }
                }
                output.write(data, 0, count)
            }
            inputStream.close()
            println("finished saving audio.mp3 to internal storage")
            println()
            println("Success")

        } catch (e: IOException) {
            Log.e(TAG, "An error occurred while downloading the magazine (Wookey : $key)")
            println(e.printStackTrace())

            if (neednotification) {
                sendOrderedBroadcast(getMessageIntent(DOWNLOAD_FAILED_MESSAGE_EVENT_ID, key, null),null, null, null, 0, null, null)
            }
            // This task runs only when gotArticle is set, so each of its failures counts toward
            // the shared limit of two.
            if (synchronized(this) { ++failedDownloads == 2 } && destinationDirectory.exists()) {
                deleteRecursive(destinationDirectory)
            } else fileLocalPath?.delete()
            fileLocalPath = null
        } finally {
            output?.flush()
            output?.close()
            buffer?.close()
        }
        println(fileLocalPath)
        val fileSize = fileLocalPath?.length()
        println(fileSize)
        // Read by the PDF task after it finishes, to publish a second OnDownloadDone.
        isZipDone = fileLocalPath != null
        return fileLocalPath
    }
    /**
     * Extracts each entry of the zip into the zip's own folder and returns true. An IOException,
     * including one from resolveZipEntry, deletes the whole issue folder and returns false.
     */
    private fun unpackZip(zipFile: File, wookey: String): Boolean {
        val destinationDirectory = zipFile.parent
        var fin: FileInputStream? =null
        var zin: ZipInputStream? =null
        var out: FileOutputStream? =null
        try {
            fin = FileInputStream(zipFile)
            zin = ZipInputStream(BufferedInputStream(fin))
            var ze :ZipEntry? =null
            // Each file entry is streamed through a 1024-byte buffer into its own output.
            // Directory entries are only created.
            while (zin.nextEntry.also { ze = it } != null) {
                val filePath = ze!!.name
                if (!ze!!.isDirectory) {
                    out = FileOutputStream(resolveZipEntry(destinationDirectory, filePath))
                    val buffer = ByteArray(KIO)
                    var read = zin.read(buffer)
                    while (read != EOF) {
                        out.write(buffer, 0, read)
                        read = zin.read(buffer)
                    }
                    out.close()
                    zin.closeEntry()
                } else {
                    val dir = resolveZipEntry(destinationDirectory, filePath)
                    dir.mkdirs()
                }
            }
            zin.close()

        } catch (e: IOException) {
            Log.e(TAG, "An error occurred while unpacking downloaded magazine (Wookey : $wookey)")
            deleteRecursive(zipFile.parentFile)
            return false
        } finally {
            fin?.close()
            zin?.close()
            out?.flush()
            out?.close()
        }
        return true
    }
    /**
     * Compares canonical paths, so ".." and links are resolved first. For example, with base
     * /files/downloads/k, the entry "../x" resolves to /files/downloads/x, which lacks the
     * "/files/downloads/k/" prefix and throws. An entry resolving to the base itself is rejected
     * too.
     */
    private fun resolveZipEntry(destinationDirectory: String?, entryName: String): File {
        val base = File(destinationDirectory + File.separator).canonicalFile
        val target = File(base, entryName).canonicalFile
        if (!target.path.startsWith(base.path + File.separator)) {
            throw IOException("Zip entry outside target directory: $entryName")
        }
        return target
    }
    /**
     * Builds the per-issue progress notification on "jaltabex_channel": low importance, no
     * lights, vibration or sound. It also prepares the high-importance "headup" channel used for
     * the completion notice.
     */
    private fun createNotification(magName: String, key: String) {
        // Lollipop and later get the magazine icon; older versions get the book-cover stat icon.
        val iconID: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            R.drawable.ic_magazine
        } else {
            R.drawable.ic_stat_bookcover
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            if (mNotifyManager?.getNotificationChannel(name) == null) {
                val id = "jaltabex_channel"
                // A low-importance channel with no lights, vibration or sound, so frequent
                // progress updates stay quiet.
                val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW)
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.setSound(null, null)
                mNotifyManager?.createNotificationChannel(channel)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The high-importance channel that the receiver posts the completion notice to.
            if (mNotifyManager?.getNotificationChannel(headup) == null) {
                val id=headup
                val name=name
                val description="description"
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(id, name, importance)
                mChannel.description = description
                mChannel.enableVibration(true)
                mChannel.lightColor = Color.GREEN
                mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                mNotifyManager?.createNotificationChannel(mChannel)
            }
        }
        // Starts as an indeterminate "fetching" bar until the started broadcast turns it into a
        // percent bar.
        val  builder=NotificationCompat.Builder(this, "jaltabex_channel")
                .setContentTitle(magName)
                .setContentText("fetching")
                .setSmallIcon(iconID)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSound(null)
                .setProgress(0, 0, true)
        mNotificationBuilders[key] = builder
        // The notification is tagged with the issue key and uses id 0, so each issue has its own
        // notification and later notify calls with the same tag replace it in place.
        mNotifyManager?.notify(key, 0, builder.build())
    }


    /**
     * An inner class, so it can reach the builders map, the notification manager and name.
     */
    inner class DownloadProgressNotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null && intent.action==  ACTION_TAG) {
                val data = intent.getBundleExtra(DATA_TAG)
                if (data != null) {
                    updateDownloadProgress(data)
                }
                // Every ACTION_TAG broadcast is aborted here, even one without data.
                abortBroadcast()
            }
        }

        /**
         * Maps each action id onto the stored builder. A missing builder or an unknown action
         * clears updateNotification, so nothing is posted.
         */
        private fun updateDownloadProgress(data: Bundle) {

            val calledFromKey = data.getString(KEY_TAG) //GET KEY
            println(calledFromKey)
            val actionID = data.getInt(ACTION_ID_TAG) //GET ACTION ID
            val builder = mNotificationBuilders[calledFromKey] // ge the builder
            println("updateDownloadProgress")
            println( actionID)
            var updateNotification = true
            var disableProgress = false
            when (actionID) {
                DOWNLOAD_STARTED_MESSAGE_EVENT_ID -> { // Display empty progress bar on download start
                    println("la")
                    if (builder != null) {
                        builder.setContentText("downloading")
                        builder.setProgress(MAX_PROGRESS, 0, false)
                    } else {
                        updateNotification = false
                    }
                }
                DOWNLOAD_PROGRESS_MESSAGE_EVENT_ID -> { //UPDATE DOWNLOAD PROGRESS
                    println("prog")
                    val progress = data.getInt(PROGRESS_TAG)
                    if (builder != null) {
                        builder.setProgress(MAX_PROGRESS, progress, false)
                    } else {
                        updateNotification = false
                    }
                }
                PROCESSING_DOWNLOAD_MESSAGE_EVENT_ID -> { //Show indeterminate progress bar
                    if (builder != null) {
                        builder.setContentText("download_complete")
                        builder.setProgress(0, 0, true)
                    } else {
                        updateNotification = false
                    }
                }
                // Besides updating the progress notification, a separate high-priority notice goes
                // out on the headup channel.
                DOWNLOAD_FINISHED_MESSAGE_EVENT_ID ->{ //Set message to processing complete
                        println("ixi")
                  if (builder!=null){ //Assign references
                      val ctx = this@ServiceDownloader
                      println("notif builder")
                      builder.setContentText("download_complete") //Update the notification to show complete
                      builder.setProgress(0, 0, false) //Disable progress bar
                      val iconID: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            com.jaltabex.presskit.R.drawable.ic_magazine
                        } else {
                            com.jaltabex.presskit.R.drawable.ic_stat_bookcover}

                        val notificationBuilder = NotificationCompat.Builder(ctx, "headup")
                                .setContentTitle(name)
                                .setContentText("download complete")
                                .setSmallIcon(iconID)
                                  .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setSound(null)
                                .build()
                        // A fixed id, so each new completion notice replaces the previous one.
                        val notificationId = 10
                        mNotifyManager?.notify(notificationId, notificationBuilder)
                      mNotifyManager?.cancel(0)
                        disableProgress=true //Stop tracking this notification
                                                        }
                                       else{ updateNotification = false} //No notification available to update

                  }
                DOWNLOAD_FAILED_MESSAGE_EVENT_ID -> { //Fatal error, disable progress and change message notification message
                    if (builder != null) {
                        builder.setContentText("magazine_download_fatal_error")
                        builder.setProgress(0, 0, false)
                        disableProgress =
                            true //Stop tracking this notification
                    } else {
                        updateNotification = false
                    }
                }
                else -> updateNotification = false
            }
            // Reposts under the same key tag and id 0. After a finish or failure the builder is
            // removed, so later broadcasts for this key are ignored.
            if (updateNotification) {
                mNotifyManager?.notify(calledFromKey, 0, builder?.build()) //UPDATE NOTIFICATION

                if (disableProgress) {
                    mNotificationBuilders.remove(calledFromKey)
                }
            }
        }
    }

    /**
     * Shuts down the executor and unregisters the receiver, ending the notification updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        println("destroy handler")
        mExecutor.shutdown()
        unregisterReceiver(receiver)
    }

    /**
     * Started-only service; returning null refuses binding.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The tag constants define the broadcast Bundle shared by getMessageIntent and the receiver.
     */
    companion object {
        const val TAG = "ServiceDownloader"
        const val ACTION_TAG = "update_progress"
        const val KEY_TAG = "key"
        const val PROGRESS_TAG = "progress"
        const val ACTION_ID_TAG = "action_id"
        const val DATA_TAG = "data"
        const val headup = "headup"
        private const val HTTP_TIMEOUT = 300L
        private const val MAX_PROGRESS = 100
        private const val KIO = 1024
        private const val EOF = -1
        private const val FILE_NAME = "issue.pdf"
        const val DIRECTORY_NAME = "downloads"

        const val MAG_NAME_TAG = "mag_name"

        const val MAG_NUMBER_TAG = "mag_number"

        const val PDF_URL = "pdf_url"

        const val COVER_MAG_TAG = "cover_mag"

        const val READER_KEY = "reader_key"

        /**
         * Deletes depth-first, children before their parent, because File.delete fails on a
         * non-empty directory. A path that does not exist is left alone.
         */
        fun deleteRecursive(fileOrDirectory: File) {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory) {
                    for (child in fileOrDirectory.listFiles()) {
                        deleteRecursive(child)
                    }
                }
                fileOrDirectory.delete()
            }
        }
    }

}
