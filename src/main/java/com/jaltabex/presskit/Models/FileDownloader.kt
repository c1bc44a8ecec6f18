/*
 * Downloads one URL to a file with OkHttp's blocking call and reports progress as whole
 * percentages through an RxJava Observable. The constructor builds a new client from the given
 * one's settings, with 30-second connect and read timeouts. The request runs only when the
 * Observable is subscribed, on the subscribing thread. A non-2xx status, a missing body, or a
 * content length that is unknown or zero ends the stream with an error. Otherwise the bytes stream
 * through an 8 KiB buffer into the file and the stream completes.
 */
package com.jaltabex.presskit.Models

import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

class FileDownloader(okHttpClient: OkHttpClient) {
    companion object {
        private const val BUFFER_LENGTH_BYTES = 8 * 1024
        private const val HTTP_TIMEOUT = 30

    }

    private var okHttpClient: OkHttpClient

    init {
        this.okHttpClient = okHttpClient.newBuilder().connectTimeout(HTTP_TIMEOUT.toLong(), TimeUnit.SECONDS)
        .readTimeout(HTTP_TIMEOUT.toLong(), TimeUnit.SECONDS)
        .build()
    }
    fun download(url: String, file: File, title: String, origin: String, apikyey: String, store: String, token: String): Observable<Int> {
        return Observable.create { emitter ->
            // Per download, so the downloads that share this downloader each report their own progress.
            var progress = 0
            val request =Request.Builder()
                .url(url)
                .addHeader("title",title)
                .addHeader("Origin",origin)
                .addHeader("API-Key", apikyey)
                .addHeader("Store", store)
                .addHeader("Referer", "https://api.publisher.example")
                .addHeader("Authorization", "Bearer $token")
                .build()
            println("download url = " + request.url)
            val response = okHttpClient.newCall(request).execute()

            val body = response.body
            if (response.code < 200 || response.code >= 300 || body == null) {
                println("url = $url")
                println(IllegalArgumentException("Error occurred when do http get $url"))
                response.close()
                throw IllegalArgumentException("Error occurred when do http get $url with code :${response.code}")
            }
            val length = body.contentLength()
            if (length <= 0) {
                response.close()
                throw IllegalArgumentException("Error occurred when do http get $url with code :${response.code}, empty file")
            }
            println("length = $length")
            val inputStream = body.byteStream()
            // FileOutputStream creates or truncates the file. Both streams are closed even when a
            // read or write throws.
            inputStream.use { FileOutputStream(file).use { output ->


                val data = ByteArray(BUFFER_LENGTH_BYTES)
                var readed = 0f
                var read: Int = inputStream.read(data)
                while (read >= 0) {
                    output.write(data, 0, read)
                    readed += read
                    read = inputStream.read(data)
                    // Emits only when the whole percentage changes. For example, with a length of
                    // 20000 and full 8192-byte reads, 40.96 gives 40, then 81 after 16384 bytes,
                    // then 100 after the last 3616.
                    if (progress != (100f * readed / length).toInt()) {
                        progress = (100f * readed / length).toInt()
                        emitter.onNext(progress)

                    }
                }

            } }
            // Runs after use has closed the output file and the body.
            emitter.onComplete()
        }

    }
}
