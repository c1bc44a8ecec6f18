/*
 * Wraps a press content server for an Android app as process-wide state held in the companion
 * object: it signs users in and keeps their tokens, lists and searches issues, downloads issue
 * files to local storage, and reads those files back. `configure` must run first. It builds both
 * Realm configurations and both OkHttp clients, stores the context, and only then sets
 * `isActivated`, which `canPerform` checks before any network action. API calls flow through
 * `call`, then `buildGET`/`buildPOST`, then `buildRequest`, then `dataTask`. Failed responses are
 * sorted by `isHTTPError`, which can trigger a single token refresh on status 440. Downloads
 * stream through `FileDownloader` on RxJava. Everything is written under
 * `filesDir/downloads/<issue key>`, which `fetchLocalIssues`, `searchLocal` and `isDownloaded`
 * later read back.
 */
package com.jaltabex.presskit.Models

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.webkit.URLUtil
import com.google.gson.Gson
import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.Models.Configuration.Method
import com.jaltabex.presskit.Models.Configuration.Store
import com.jaltabex.presskit.Models.Configuration.md5
import com.jaltabex.presskit.Models.Configuration.sha256
import com.jaltabex.presskit.Models.realm.MyMigration
import com.jaltabex.presskit.Models.realm.RealmToken
import com.jaltabex.presskit.Models.realm.RealmUser
import com.jaltabex.presskit.Models.realm.UserModule
import com.jaltabex.presskit.R
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.Normalizer
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class PressAPI2 {

    companion object {
        /**
         * `isHTTPError` requests a token refresh on a 440 only while this is false. `configure`
         * resets it to false. Nothing in this object sets it to true.
         */
        internal var didTryRefresh = false

        /**
         * Assigned by `configure` just before `isActivated` becomes true, and null until then.
         * Every error text is built as `context?.getString(...).toString()`, so while this is null
         * the message is the literal text "null".
         */
        internal var context: Context? = null
        /**
         * Size in bytes of the read buffer that `unpackZip` uses for each chunk of a zip entry.
         */
        private const val KIO = 1024
        private const val MAX_PROGRESS = 100
        /**
         * Root folder under the app's `filesDir` for every file this object writes: one subfolder
         * per issue key, plus `titles.json` directly inside it.
         */
        private const val DIRECTORY_NAME = "downloads"
        private const val FILE_NAME = "data.pdf"

        /**
         * Settings for the Realm file that holds the single `RealmUser` (access token and
         * profile). It is lateinit and set by `setUpRealm`, so reading the token before
         * `configure` throws `UninitializedPropertyAccessException`.
         */
        private lateinit var realmConfing: RealmConfiguration

        /**
         * Settings for a second Realm file that holds only the single `RealmToken` with the
         * refresh token. It is wiped together with the user file by `clearRealm`.
         */
        private lateinit var realmConfingInternal: RealmConfiguration

        /**
         * Both Realm configurations use this version with `MyMigration`. Raising it makes Realm
         * run that migration on existing files when they are next opened.
         */
        const val REALM_SCHEMA_VERSION: Long = 2

        private var downloadFileProgresse = 0

        /**
         * Value `InputStream.read` returns at end of stream. It ends the copy loop for each zip
         * entry.
         */
        private const val EOF = -1

        private const val TAG = "Downloader"

        /**
         * `origin` and `apikey` are set by `configure` and are sent as the Origin and API-Key
         * headers of every API request and download.
         */
        private var origin = ""
        private var apikey = ""
        /**
         * Gate read by `canPerform`; true only after `configure` has finished.
         */
        private var isActivated = false

        /**
         * Default client, replaced in `configure` by one with header logging and timeouts. `call`
         * and `saveCover` send requests through it.
         */
        private var client: OkHttpClient = OkHttpClient()

        /**
         * Client handed to `FileDownloader`. The lazy delegate below reads this field once, on
         * first use, so a later `configure` replaces this field but not the client inside the
         * `FileDownloader` already created.
         */
        internal var clientDownload: OkHttpClient = OkHttpClient()

        private var disposablePdf: Disposable = Disposables.disposed()
        private var disposableArticle: Disposable = Disposables.disposed()
        /**
         * Collects every download subscription made by `download`, so that `cancelDownload` can
         * dispose all of them at once.
         */
        private val disposables: CompositeDisposable = CompositeDisposable()
        private val fileDownloader: FileDownloader by lazy {
            FileDownloader(clientDownload)
        }

        /**
         * Sent as the Store header. It starts as `undefined` and can be changed only through
         * `setStore`.
         */
        internal var store = Store.undefined
            private set

        /**
         * Builds two configurations that differ only by file name. UI-thread writes and queries
         * are allowed, so the synchronous `executeTransaction` calls in this object do not throw
         * when made on the main thread.
         */
        private fun setUpRealm() {
            realmConfing = RealmConfiguration.Builder()
                .name("Presskit.library.info")
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(MyMigration())
                .modules(Realm.getDefaultModule(), UserModule())
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build()

            realmConfingInternal = RealmConfiguration.Builder()
                .name("Presskit.library.intenal")
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(MyMigration())
                .modules(Realm.getDefaultModule(), UserModule())
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build()
        }

        // Realm
        internal fun addRealmUser(accessToken: String, organisation: String, login: String, first_name: String, last_name: String) {
            // Keeps at most one `RealmUser`. On first sign-in it creates the row with every field.
            // Later calls only replace `accessToken`, so the login, organisation and names stored
            // first are kept. The transaction runs synchronously before the instance is closed.
            println("Ici realm add")

            var realm = Realm.getInstance(realmConfing)
            println(realm.isEmpty)
            realm.executeTransaction(Realm.Transaction { r: Realm ->
                var user = r.where(RealmUser::class.java).findFirst()
                // `findFirst` returns null only when the table is empty, which is the only case
                // that creates a row.
                if (user == null) {
                    val user = r.createObject(RealmUser::class.java)
                    user.login = login
                    user.organization = organisation
                    user.accessToken = accessToken
                    user.firstName = first_name
                    user.lastName = last_name
                } else {
                    user.accessToken = accessToken
                }
            })

            realm.close()
        }

        /**
         * Stores the refresh token in the internal Realm. Like `addRealmUser`, it inserts the
         * single row when absent and overwrites it otherwise. `refreshToken` later reads it back
         * through `getRealmToken`.
         */
        internal fun addRefreshToken(refreshToken: String) {
            println("Ici realm addRefreshToken")
            var realm = Realm.getInstance(realmConfingInternal)

            realm.executeTransaction(Realm.Transaction { r: Realm ->

                var token = r.where(RealmToken::class.java).findFirst()
                if (token == null) {
                    val token = r.createObject(RealmToken::class.java)
                    token.refreshToken = refreshToken

                } else {

                    token.refreshToken = refreshToken
                }
            })

            realm.close()
        }

        /**
         * Replaces only the access token, and only when a user row already exists. With no row it
         * writes nothing, so it cannot create a session on its own.
         */
        internal fun modifiRealmUserToken(access_token: String) {
            var realm = Realm.getInstance(realmConfing)
            println("Ici realm odi")

            if (realm != null) {
                realm.executeTransaction(Realm.Transaction { r: Realm ->
                    val user = r.where(RealmUser::class.java).findFirst()
                    if (user != null) {
                        user.accessToken = access_token
                    }
                })
            }

            if (realm != null) {
                realm.close()
            }
        }

        /**
         * Copies profile fields from a server `PKUser` into the stored row, leaving `login`,
         * `organization` and `accessToken` untouched.
         */
        internal fun modifiRealmUser(user: PKUser) {
            println("modifie user")
            var realm = Realm.getInstance(realmConfing)

            if (realm != null) {
                // This write is queued with `executeTransactionAsync`, so it runs later on Realm's
                // background thread. The method returns, and closes this instance, without waiting
                // for it.
                realm.executeTransactionAsync(Realm.Transaction { r: Realm ->
                    val pkuser = r.where(RealmUser::class.java).findFirst()
                    pkuser?.email = user.email
                    pkuser?.firstName = user.account.first_name
                    pkuser?.lastName = user.account.last_name
                    pkuser?.countryCode = user.country_code
                    pkuser?.phone = user.phone
                    // Stored as text; for example true becomes "true". `getUserInfo` turns it back
                    // into a Boolean with `toBoolean`.
                    pkuser?.subscribed = user.is_subscriber.toString()
                })
            }
            if (realm != null) {
                realm.close()
            }
        }

        /**
         * Returns the stored access token, or an empty string when no user row exists; `gotUser`
         * treats the empty string as signed out. Because the lambda runs synchronously inside
         * `executeTransaction`, the captured var holds the value before `close`.
         */
        fun getAccessToken(): String {
            var realm = Realm.getInstance(realmConfing)
            var stringToReturn = ""

            if (realm != null) {
                realm.executeTransaction(Realm.Transaction { r: Realm ->
                    val user = r.where(RealmUser::class.java).findFirst()
                    println("Ici realm")

                    if (user != null) {
                        stringToReturn = user.accessToken.toString()
                    }
                })
            }

            if (realm != null) {
                realm.close()
            }
            return stringToReturn
        }

        /**
         * Builds a fresh `PKUser` from the stored row. When no row exists, the `PKUser` defaults
         * come back unchanged.
         */
        fun getUserInfo(): PKUser {

            var realm = Realm.getInstance(realmConfing)
            var user2 = PKUser()

            if (realm != null) {
                realm.executeTransaction(Realm.Transaction { r: Realm ->
                    val user = r.where(RealmUser::class.java).findFirst()
                    println("user info")

                    if (user != null) {
                        println(user.firstName.toString())
                        user2.email = user.email.toString()
                        user2.account.first_name = user.firstName.toString()
                        user2.account.last_name = user.lastName.toString()
                        user2.country_code = user.countryCode.toString()
                        user2.phone = user.phone.toString()
                        val subscribed = user.getsubscribed()
                        // `String.toBoolean` is true only for "true" in any letter case, so a
                        // missing or other value reads as not subscribed.
                        user2.is_subscriber = subscribed != null && subscribed.toBoolean()
                    }
                })
            }

            if (realm != null) {
                realm.close()
            }
            return user2
        }

        /**
         * Reads the refresh token from the internal Realm the same way `getAccessToken` reads the
         * access token. It returns an empty string when none is stored, and `refreshToken` then
         * sends that empty value.
         */
        private fun getRealmToken(): String {

            var realm = Realm.getInstance(realmConfingInternal)
            var stringToReturn = ""

            if (realm != null) {
                realm.executeTransaction(Realm.Transaction { r: Realm ->

                    val token = r.where(RealmToken::class.java).findFirst()
                    println("Ici realm")

                    if (token != null) {
                        stringToReturn = token.refreshToken.toString()
                    }
                })
            }

            if (realm != null) {
                realm.close()
            }
            return stringToReturn
        }

        private fun modifiRealmToken(refresh_token: String) {
            var realm = Realm.getInstance(realmConfingInternal)

            println("Ici realm odi")

            if (realm != null) {
                realm.executeTransactionAsync(Realm.Transaction { r: Realm ->
                    val token = r.where(RealmToken::class.java).findFirst()
                    if (token != null) {
                        token.refreshToken = refresh_token
                    }
                })
            }

            if (realm != null) {
                realm.close()
            }
        }

        /**
         * Deletes every object in both Realm files, which removes the access token, the profile
         * and the refresh token. Afterwards `gotUser` returns false.
         */
        internal fun clearRealm() {
            println("clear realm")
            val realm = Realm.getInstance(realmConfing)
            // `deleteAll` must run inside a write transaction. The lambda uses the outer instance,
            // which is the same one the transaction runs on.
            realm?.executeTransaction(Realm.Transaction { r: Realm ->
                realm.deleteAll()
            })

            // Wiping the internal file as well means no refresh token survives, so a later
            // `refreshToken` sends an empty value.
            val realmInternal = Realm.getInstance(realmConfingInternal)
            realmInternal?.executeTransaction(Realm.Transaction { r: Realm ->
                realmInternal.deleteAll()
            })

            println("realm empty")
            println(realm.isEmpty)

            realm?.close()
            realmInternal?.close()
        }

        /**
         * Signed-in status is only a local check for a non-empty stored access token. No request
         * is made to confirm the token is still accepted.
         */
        fun gotUser(): Boolean {
            val acessToken: String = getAccessToken()

            val stringToReturn = if (acessToken != "") true else false

            println("Got USer${stringToReturn}")

            return stringToReturn
        }


        //  Setup =>
        fun configure(origin: String, apiKey: String, contextFrom: Context) {
            // Must be called before any other method here. Calling it again replaces the
            // credentials, clients and context, and allows one new refresh attempt by resetting
            // `didTryRefresh`.
            this.origin = origin
            this.apikey = apiKey

            this.didTryRefresh = false
            // Realm configurations are built first, because the lateinit fields they fill are read
            // by every token lookup.
            setUpRealm()
            print(contextFrom)

            // HEADERS level logs request and response lines and headers but not bodies. The two
            // redacted headers have their values masked in that log.
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
            // Credentials must never reach the log output
            httpLoggingInterceptor.redactHeader("Authorization")
            httpLoggingInterceptor.redactHeader("API-Key")

            // API client: 30 s connect, 60 s read and 10 s write timeouts.
            client = OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()

            // The download client adds `LoggingInterceptor` as a network interceptor. OkHttp calls
            // such interceptors for each network hop, so every redirect response is printed, not
            // only the final one.
            clientDownload = OkHttpClient.Builder()
                .addNetworkInterceptor(LoggingInterceptor())
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
            context = contextFrom
            // Set last, so `canPerform` cannot pass while the context or clients are still unset.
            isActivated = true
        }

        /**
         * Prints whether the response is a redirect, its status code and its Location header. It
         * returns the response unchanged.
         */
        private class LoggingInterceptor : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val response = chain.proceed(chain.request())

                println("LoggingInterceptor isRedirect=${response.isRedirect}")
                println("LoggingInterceptor responseCode=${response.code}")
                println("LoggingInterceptor redirectUri=${response.header("Location")}")
                return response
            }
        }

        /**
         * Maps a store name to a `Store` value by comparing it with each constant's `toString`.
         * The match is exact and case-sensitive; a string equal to none of them sets `undefined`.
         */
        fun setStore(store: String) {
            if (store == Store.comptoir_presse.toString()) {
                this.store = Store.comptoir_presse
            } else if (store == Store.discover_press.toString()) {
                this.store = Store.discover_press
            } else if (store == Store.salon_presse.toString()) {
                this.store = Store.salon_presse
            } else if (store == Store.hotel_presse.toString()) {
                this.store = Store.hotel_presse
            } else if (store == Store.showcase.toString()) {
                this.store = Store.showcase
            } else if (store == Store.dakar_presse.toString()) {
                this.store = Store.dakar_presse
            } else if (store == Store.myviapresse.toString()) {
                this.store = Store.myviapresse
            } else if (store == Store.cairn_pro.toString()) {
                this.store = Store.cairn_pro
            } else {
                this.store = Store.undefined
            }
        }

        /**
         * Header map with the same credentials `buildRequest` sends. The token is read from Realm
         * on each call, so when signed out the Authorization value is "Bearer " followed by
         * nothing. Header names are case-insensitive in HTTP, so "title" here is treated the same
         * as "Title" elsewhere.
         */
        fun getHeaders(title: String): Map<String, String> {
            val acessToken = getAccessToken()

            return mapOf(
                "title" to title,
                "Origin" to origin,
                "API-Key" to apikey,
                "Store" to store.toString(),
                "Authorization" to "Bearer $acessToken"
            )
        }

        // Utils methods =>
        fun converteToSHA1(origin: String, algo: String): String {
            // "md5" selects `md5` and "sha" selects `sha256`. Any other `algo` value returns
            // `origin` unchanged.
            var stringtoReturn: String = origin
            if (algo == "md5") {
                stringtoReturn = md5(origin)
                println("computed md5 value is ${stringtoReturn}")
            } else if (algo == "sha") {
                stringtoReturn = sha256(origin)
                println("computed sha256 value is ${stringtoReturn}")
            }

            return stringtoReturn
        }

        // Networking =>
        private fun isNetworkAvailable(): Boolean {
            // `canPerform` calls this only after `isActivated`, which `configure` sets after
            // `context`, so the cast never meets a null context on that path. Called with a null
            // context, the cast of null to a non-null type would throw.
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

        /**
         * False before `configure` or when there is no connected network. Every public action
         * returns without calling its completion handler in that case. The `checkNetwork` argument
         * does not change the result.
         */
        internal fun canPerform(checkNetwork: Boolean = true): Boolean {
            if (!isActivated) {
                return false
            }

            if (!isNetworkAvailable()) {
                return false
            }

            return true
        }

        /**
         * Resolves the road through `Endpoints.returnUrl`. Only a "page" entry changes the result,
         * by switching to the paged form; all other parameters are ignored. A non-numeric page
         * value makes `toInt` throw `NumberFormatException`.
         */
        private fun buildGET(from: String, parameters: Map<String, String>): String {
            var string: String = Endpoints.returnUrl(from)

            for ((k, v) in parameters) {
                if (k == "page") {
                    string = Endpoints.returnUrl(from, v.toInt())
                }
            }
            return string
        }

        /**
         * Same resolution as `buildGET`: form fields never enter the URL, only "page" selects the
         * paged endpoint.
         */
        private fun buildPOST(from: String, parameters: Map<String, String>): String {
            var string: String = Endpoints.returnUrl(from)

            for ((k, v) in parameters) {
                if (k == "page") {
                    string = Endpoints.returnUrl(from, v.toInt())
                }
            }

            return string
        }

        /**
         * `enqueue` returns at once. The status code and body reach `completion` later through
         * `DataTaskCallback`.
         */
        private fun dataTask(client: OkHttpClient, request: Request, completion: (Pair<Int, String>) -> Unit) {
            client.newCall(request).enqueue(DataTaskCallback(completion))
        }

        /**
         * Turns an already resolved URL into an OkHttp request for `GET`, `POST`, `PATCH` or
         * `DELETE`, adding Origin, API-Key and Store headers, plus Title when a title is given.
         * Any other method returns null, and `call` then stops without invoking its handler.
         * `filters` is only printed.
         */
        private fun buildRequest(url: String, methode: Method = Method.GET, withAuthorization: Boolean = false, parameters: Map<String, String> = mapOf(), filters: Map<String, String> = mapOf(), title: PKTitle? = null): Request? {
            var acessToken = ""

            // The access token is read from Realm only when authorization is requested. Otherwise
            // it stays empty.
            if (withAuthorization) {
                acessToken = getAccessToken()
            }

            println("url = ${url}")

            var url2 = url
            // `url2` is the given URL passed through `Endpoints.returnUrl` again. Only the `POST`
            // and `PATCH` branches without a title use it; every other branch uses `url` as given.
            url2 = Endpoints.returnUrl(url2)

            val formBody = FormBody.Builder()

            // Parameters always become a form body, but only `POST`, `PATCH` and `DELETE` attach
            // it. `GET` sends no body.
            for ((k, v) in parameters) {
                formBody.add(k, v)
            }

            val formBody2: FormBody = formBody.build()

            println("ici")
            println(url)
            println(methode)
            println(title?.name)
            println(filters)
            println(parameters)

            if (methode == Method.POST) {
                // With a title, the Title header carries `title.ref`, and the request returns from
                // inside `let` before the untitled branch is reached.
                title?.let {
                    var request = Request.Builder()
                        .url(url)
                        .addHeader("Origin", origin)
                        .addHeader("API-Key", apikey)
                        .addHeader("Store", store.toString())
                        .addHeader("Title", title.ref)
                        .post(formBody2)
                        .build()

                    // `newBuilder` copies the built request, and `addHeader` appends Authorization
                    // to the existing headers. Setting the body again keeps it the same form.
                    if (withAuthorization) {
                        request = request.newBuilder()
                            .addHeader("Authorization", "Bearer $acessToken")
                            .post(formBody2)
                            .build()
                    }

                    return request
                }

                var request = Request.Builder()
                    .url(url2)
                    .addHeader("Origin", origin)
                    .addHeader("API-Key", apikey)
                    .addHeader("Store", store.toString())
                    .post(formBody2)
                    .build()

                if (withAuthorization) {
                    request = request.newBuilder()
                        .addHeader("Authorization", "Bearer $acessToken")
                        .post(formBody2)
                        .build()
                }
                return request
            } else if (methode == Method.PATCH) {
                title?.let {
                    var request = Request.Builder()
                        .url(url)
                        .addHeader("Origin", origin)
                        .addHeader("API-Key", apikey)
                        .addHeader("Store", store.toString())
                        .addHeader("Title", title.ref)
                        .patch(formBody2)
                        .build()

                    if (withAuthorization) {
                        request = request.newBuilder()
                            .addHeader("Authorization", "Bearer $acessToken")
                            .patch(formBody2)
                            .build()
                    }

                    return request
                }

                var request = Request.Builder()
                    .url(url2)
                    .addHeader("Origin", origin)
                    .addHeader("API-Key", apikey)
                    .addHeader("Store", store.toString())
                    .patch(formBody2)
                    .build()

                if (withAuthorization) {
                    request = request.newBuilder()
                        .addHeader("Authorization", "Bearer $acessToken")
                        .patch(formBody2)
                        .build()
                }

                return request
            }

            // `GET` and `DELETE` always carry an Authorization header. When `withAuthorization` is
            // false its value is "Bearer " with an empty token.
            if (methode == Method.GET) {
                title?.let {
                    val request = Request.Builder()
                        .url(url)
                        .addHeader("Origin", origin)
                        .addHeader("API-Key", apikey)
                        .addHeader("Store", store.toString())
                        .addHeader("Authorization", "Bearer $acessToken")
                        .addHeader("Title", title.ref)
                        .get()
                        .build()

                    return request
                }

                val request = Request.Builder()
                    .url(url)
                    .addHeader("Origin", origin)
                    .addHeader("API-Key", apikey)
                    .addHeader("Store", store.toString())
                    .addHeader("Authorization", "Bearer $acessToken")
                    .get()
                    .build()

                return request
            }

            if (methode == Method.DELETE) {
                val request = Request.Builder()
                    .url(url)
                    .addHeader("Origin", origin)
                    .addHeader("API-Key", apikey)
                    .addHeader("Store", store.toString())
                    .addHeader("Authorization", "Bearer $acessToken")
                    .delete(formBody2)
                    .build()

                return request
            }

            return null
        }

        /**
         * Common path for every API action: resolve the road to a URL, validate it, build the
         * request and send it on the API client. `expectingCode` is the success status each action
         * passes along (for example 204 for add, 205 for signout). `CallResultHandler` compares it
         * with the response.
         */
        internal fun call(road: String, title: PKTitle?, methode: Method = Method.GET, withAuthorization: Boolean = false, parameters: Map<String, String> = mapOf(), filters: Map<String, String> = mapOf(), expectingCode: Int = 200, completionHandler: completionHandler<Pair<Int, String>, PKError>) {
            println("roqd")
            println(title?.name)

            println(road)

            val url: String
            // Query parameters reach `buildGET` or `buildPOST` only when non-empty. Every other
            // case, `DELETE` included, resolves the road directly.
            if (methode == Method.GET && parameters.isNotEmpty()) {
                url = buildGET(road, parameters)
            } else if (methode == Method.POST && parameters.isNotEmpty()) {
                url = buildPOST(road, parameters)
            } else if (methode == Method.DELETE) {
                url = Endpoints.returnUrl(road)
            } else {
                url = Endpoints.returnUrl(road)
            }

            println(url)

            // A URL the platform check rejects fails synchronously with the generic API error,
            // before any request is built.
            if (!URLUtil.isValidUrl(url)) {
                completionHandler.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                println("error url = ${url}")
                return
            }

            println("ici ca ll = ${url}")
            println(url)

            // A null request (unsupported method) ends the call here without any callback.
            val request = buildRequest(url, methode, withAuthorization, parameters, filters, title) ?: return

            // CallResultHandler receives every argument of this call along with the handler.
            this.dataTask(this.client, request, CallResultHandler(completionHandler, expectingCode, road, title, methode, withAuthorization, parameters, filters))
        }

        /**
         * Turns an error response into a `PKError` passed to `completion.failed`. Status 440 is
         * tried first as an expired session. Other bodies are parsed as JSON for a key, which
         * selects a specific `PKErrorEnum` together with its localized string. For example, 412
         * with key "invalid.email" yields `invalidEmail` with `R.string.InvalidEmail`.
         */
        internal fun isHTTPError(data: Pair<Int, String>, completion: completionHandler<Pair<Int, String>, PKError>) {
            println("ishhtperror")
            // A 440 always returns here. While `didTryRefresh` is false it starts a refresh whose
            // outcome is handled by `HttpErrorRefreshCompletionHandler`. When it is true, nothing
            // is reported to `completion` at all.
            if (data.first == 440) {
                println("got 440")
                println(didTryRefresh)
                if (!didTryRefresh) {
                    refreshToken(HttpErrorRefreshCompletionHandler(completion, data));
                }
                return
            }

            // A body containing "message" or an HTML page header skips JSON parsing and fails with
            // the generic API error.
            if (!data.second.contains("message") && !data.second.contains("<html><head>")) {
                println("error ici")
                println(data.first)
                println(data.second)

                // `Gson.fromJson` returns null for an empty body, so an empty `apiError` is used
                // and any specific status falls to its generic else branch.
                val apiError = Gson().fromJson(data.second, apiError::class.java) ?: apiError()

                println("erroapi")
                println(apiError.key)
                println(apiError.desc)

                // Within a known status, a key not listed maps to `PKErrorEnum.apiError`. Statuses
                // not listed map the same way.
                if (data.first in 0..599) {
                    when (data.first) {

                        406 -> {
                            if (apiError.key == "forbidden.audio") {
                                completion.failed(PKError(PKErrorEnum.forbiddenAudio, context?.getString(R.string.ForbiddenAudio).toString()))
                             } else {
                                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        412 -> {
                            when (apiError.key) {
                                "invalid.code" ->  completion.failed(PKError(PKErrorEnum.invalidCode, context?.getString(R.string.InvalidCode).toString()))
                                "invalid.password" -> completion.failed(PKError(PKErrorEnum.invalidPassword, context?.getString(R.string.InvalidPassword).toString()))
                                "required.field" -> completion.failed(PKError(PKErrorEnum.requiredField, context?.getString(R.string.RequiredField).toString()))
                                "invalid.email" -> completion.failed(PKError(PKErrorEnum.invalidEmail, context?.getString(R.string.InvalidEmail).toString()))
                                "invalid.phone" -> completion.failed(PKError(PKErrorEnum.invalidPhone, context?.getString(R.string.InvalidPhone).toString()))
                                else -> completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        417 -> {
                            when (apiError.key) {
                                "unexpected.article" -> completion.failed(PKError(PKErrorEnum.unexpectedArticle, context?.getString(R.string.UnexpectedArticle).toString()))
                                "unexpected.receipt" -> completion.failed(PKError(PKErrorEnum.unexpectedReceipt, context?.getString(R.string.UnexpectedReceipt).toString()))
                                "unexpected.issue" -> completion.failed(PKError(PKErrorEnum.unexpectedIssue, context?.getString(R.string.UnexpectedIssue).toString()))
                                "unexpected.token" -> completion.failed(PKError(PKErrorEnum.unexpectedToken, context?.getString(R.string.UnexpectedToken).toString()))
                                else -> completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        421 -> {
                            if (apiError.key == "fail.ftp") {
                                completion.failed(PKError(PKErrorEnum.failFtp, context?.getString(R.string.FailFtp).toString()))
                             } else if (apiError.key == "fail.download") {
                                completion.failed(PKError(PKErrorEnum.processingError, context?.getString(R.string.ProcessingError).toString()))
                             } else {
                                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        440 -> {
                            if (apiError.key == "expired.session") {
                                completion.failed(PKError(PKErrorEnum.expiredSession, context?.getString(R.string.ExpiredSession).toString()))
                             } else if (apiError.key == "expired.code") {
                                completion.failed(PKError(PKErrorEnum.expiredCode, context?.getString(R.string.ExpiredCode).toString()))
                             } else {
                                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        451 -> {
                            if (apiError.key == "forbidden.add_issue") {
                                completion.failed(PKError(PKErrorEnum.forbiddenAddIssue, context?.getString(R.string.ForbiddenAddIssue).toString()))
                             } else if (apiError.key == "forbidden.receipt") {
                                completion.failed(PKError(PKErrorEnum.forbiddenReceipt, context?.getString(R.string.ForbiddenReceipt).toString()))
                             } else {
                                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        510 -> {
                            if (apiError.key == "not_extented.preview") {
                                completion.failed(PKError(PKErrorEnum.notExtentedPreview, context?.getString(R.string.NotExtentedPreview).toString()))
                             } else {
                                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        409 -> {
                            if (apiError.key == "conflict.user") {
                                completion.failed(PKError(PKErrorEnum.conflictUser, context?.getString(R.string.ConflictUser).toString()))
                             } else if (apiError.key == "conflict.subscription") {
                                completion.failed(PKError(PKErrorEnum.conflictSubscription, context?.getString(R.string.ConflictSubscription).toString()))
                             } else {
                                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        410 -> {
                            if (apiError.key == "invalid.refresh_token") {
                                completion.failed(PKError(PKErrorEnum.invalidRefreshToken, context?.getString(R.string.InvalidRefreshToken).toString()))
                             } else {
                                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        498 -> {
                            if (apiError.key == "invalid.token") {
                                completion.failed(PKError(PKErrorEnum.invalidToken, context?.getString(R.string.InvalidToken).toString()))
                             } else {
                                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        499 -> {
                            if (apiError.key == "required.token") {
                                completion.failed(PKError(PKErrorEnum.requiredToken, context?.getString(R.string.RequiredToken).toString()))
                             } else {
                                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        // Of the 502 keys, "fail.account" alone has no dedicated enum value and
                        // reports the generic API error.
                        502 -> {
                            when (apiError.key) {
                                "fail.account" -> completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                                "fail.clean" -> completion.failed(PKError(PKErrorEnum.failClean, context?.getString(R.string.FailClean).toString()))
                                "fail.search" -> completion.failed(PKError(PKErrorEnum.failSearch, context?.getString(R.string.FailSearch).toString()))
                                "fail.library" -> completion.failed(PKError(PKErrorEnum.failLibrary, context?.getString(R.string.FailLibrary).toString()))
                                "fail.catalog" -> completion.failed(PKError(PKErrorEnum.failCatalog, context?.getString(R.string.FailCatalog).toString()))
                                "fail.add_issue" -> completion.failed(PKError(PKErrorEnum.failAddIssue, context?.getString(R.string.FailAddIssue).toString()))
                                "fail.remove_issue" -> completion.failed(PKError(PKErrorEnum.failRemoveIssue, context?.getString(R.string.FailRemoveIssue).toString()))
                                else -> completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        503 -> {
                            when (apiError.key) {
                                "fail.forgotten" -> completion.failed(PKError(PKErrorEnum.failForgotten, context?.getString(R.string.FailForgotten).toString()))
                                "unavailable.token" -> completion.failed(PKError(PKErrorEnum.unavailableToken, context?.getString(R.string.UnavailableToken).toString()))
                                "fail.subscription" -> completion.failed(PKError(PKErrorEnum.failSubscription, context?.getString(R.string.FailSubscription).toString()))
                                "unavailable.digital" -> completion.failed(PKError(PKErrorEnum.unavailableDigital, context?.getString(R.string.UnavailableDigital).toString()))
                                "fail.user" -> completion.failed(PKError(PKErrorEnum.failUser, context?.getString(R.string.FailUser).toString()))
                                "unavailable.articles" -> completion.failed(PKError(PKErrorEnum.unavailableArticles, context?.getString(R.string.UnavailableArticles).toString()))
                                else -> completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        // Two key pairs share one enum value: both credential keys map to
                        // `invalidCredentials`, and the store and origin keys both map to
                        // `unauthorized`.
                        401 -> {
                            when (apiError.key) {
                                "unauthorized.credentials", "unauthorized.api" -> completion.failed(PKError(PKErrorEnum.invalidCredentials, context?.getString(R.string.InvalidCredentials).toString()))
                                "unauthorized.app" -> completion.failed(PKError(PKErrorEnum.unauthorizedApp, context?.getString(R.string.UnauthorizedApp).toString()))
                                "unauthorized.issue" -> completion.failed(PKError(PKErrorEnum.unauthorizedIssue, context?.getString(R.string.UnauthorizedIssue).toString()))
                                "unauthorized.store", "unauthorized.origin" -> completion.failed(PKError(PKErrorEnum.unauthorized, context?.getString(R.string.Unauthorized).toString()))
                                "unauthorized.showcase" -> completion.failed(PKError(PKErrorEnum.unauthorizedShowcase, context?.getString(R.string.UnauthorizedShowcase).toString()))
                                "unauthorized.subscription" -> completion.failed(PKError(PKErrorEnum.unauthorizedSubscription, context?.getString(R.string.UnauthorizedSubscription).toString()))
                                "unauthorized.app_store" -> completion.failed(PKError(PKErrorEnum.unauthorizedAppStore, context?.getString(R.string.UnauthorizedAppStore).toString()))
                                "unauthorized.user" -> completion.failed(PKError(PKErrorEnum.unauthorizedUser, context?.getString(R.string.UnauthorizedUser).toString()))
                                else -> completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        402 -> {
                            if (apiError.key == "payment_required.user") {
                                completion.failed(PKError(PKErrorEnum.paymentRequiredUser, context?.getString(R.string.PaymentRequiredUser).toString()))
                             } else {
                                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        403 -> {
                            when (apiError.key) {
                                "forbidden.remove_issue" -> completion.failed(PKError(PKErrorEnum.forbiddenRemoveIssue, context?.getString(R.string.ForbiddenRemoveIssue).toString()))
                                "forbiddenEmail" -> completion.failed(PKError(PKErrorEnum.forbiddenEmail, context?.getString(R.string.ForbiddenEmail).toString()))
                                "forbidden.user" -> completion.failed(PKError(PKErrorEnum.forbiddenUser, context?.getString(R.string.ForbiddenUser).toString()))
                                else -> completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        404 -> {
                            when (apiError.key) {
                                "not_found.user" -> completion.failed(PKError(PKErrorEnum.notFoundUser, context?.getString(R.string.NotFoundUser).toString()))
                                "not_found.organization" -> completion.failed(PKError(PKErrorEnum.notFoundOrganization, context?.getString(R.string.NotFoundOrganization).toString()))
                                "not_found.cover" -> completion.failed(PKError(PKErrorEnum.notFoundCover, context?.getString(R.string.NotFoundCover).toString()))
                                "not_found.issue" -> completion.failed(PKError(PKErrorEnum.notFoundIssue, context?.getString(R.string.NotFoundIssue).toString()))
                                "not_found.title" -> completion.failed(PKError(PKErrorEnum.notFoundTitle, context?.getString(R.string.NotFoundTitle).toString()))
                                "not_found.digital" -> completion.failed(PKError(PKErrorEnum.notFoundDigital, context?.getString(R.string.NotFoundDigital).toString()))
                                else -> completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                            }
                        }

                        else -> completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                    }
                }
            } else {
                completion.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
            }
        }


        // Login Actions =>
        fun signIn(parameters: Map<String, String>, completionHandler: completionHandler<PKUser, PKError>) {
            // Posts the form to "signin" without authorization and expects 200. `SignInCompletion`
            // receives the result.
            if (canPerform()) {
                println("can perform")
                call("signin", null, Method.POST, false, parameters, mapOf(), 200, SignInCompletion(completionHandler))
            }
        }

        /**
         * Same path as `signIn`, but to "signup" with an expected status of 201.
         */
        fun signUp(parameters: Map<String, String>, completionHandler: completionHandler<PKUser, PKError>) {
            if (canPerform()) {
                println("can perform")
                call("signup", null, Method.POST, false, parameters, mapOf(), 201, SignUpCompletion(completionHandler))
            }
        }

        /**
         * The two `add` overloads differ only in the type argument of `completionHandler`, which
         * erases to the same JVM signature, so this one needs a distinct JVM name.
         */
        @JvmName("addForUser")
        fun add(issue: PKIssue, completionHandler: completionHandler<PKUser, PKError>) {
            if (canPerform()) {
                val title = PKTitle();
                title.ref = issue.title
                title.name = issue.title

                // The URL is built with page -1 and an empty category. The issue's title value
                // fills the Title header, and 204 is expected.
                call(Endpoints.returnUrl("add", -1, PKCategory("", ""), issue), title, Method.POST, true, mapOf(), mapOf(), 204, AddCompletionHandler(completionHandler))
            }
        }

        /**
         * Sends the stored refresh token as a form field, together with the current access token
         * as a Bearer header, and expects 200. With no stored token the field is sent empty.
         */
        fun refreshToken(completionHandler: completionHandler<PKUser, PKError>) {
            if (canPerform()) {
                var refresh_token = getRealmToken()
                println("retrfeh")
                call("token", null, Method.POST, true, mapOf("refresh_token" to refresh_token), mapOf(), 200, RefreshTokenCompletion(completionHandler))
            }
        }

        /**
         * The `issueKey` argument is not used.
         */
        fun cancelDownload(issueKey: String) {
            println("cancelDownload")
            // `clear` disposes every download in the set, not only one issue's, and leaves the
            // composite able to accept new downloads, unlike `dispose`.
            disposables.clear()
        }

        /**
         * Downloads one file for an issue into `downloads/<issue key>`. It reports progress and
         * the result to `pkDelegate` on the main thread. On success it unzips article and audio
         * packages, copies the stylesheets and saves `issue.json`. Does nothing when `canPerform`
         * is false.
         */
        internal fun download(issue: PKIssue, mode: Mode, launchingMode: Mode, withPdf: Boolean, pkDelegate: PKDelegate) {
            if (canPerform()) {
                // Sets the process-wide RxJava error handler on every call, replacing any handler
                // set elsewhere. Errors RxJava cannot deliver, for example after disposal, are
                // logged instead of reaching the default handler, which would crash the app.
                RxJavaPlugins.setErrorHandler { e -> Log.e("Error", e.localizedMessage) }

                // `mkdirs` creates both `downloads` and the issue folder when either is missing.
                val directory = "${context?.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}${issue.key}"
                var file = File(directory)
                if (!file.exists()) {
                    file.mkdirs()
                }

                var name: String = ""
                var _url = ""
                // pdf saves `issue.pdf`. Article and audio share one endpoint and save
                // `<key>.zip`. Preview adds "/preview" to the pdf URL and saves
                // `issuepreview.pdf`.
                if (mode == Mode.pdf) {
                    _url = Endpoints.returnUrl("pdf", issue = issue)
                    name = "issue.pdf"
                } else if (mode == Mode.article) {
                    name = issue.key + ".zip"
                    _url = Endpoints.returnUrl("articles", issue = issue)
                } else if (mode == Mode.audio) {
                    name = issue.key + ".zip"
                    _url = Endpoints.returnUrl("articles", issue = issue)
                } else if (mode == Mode.preview) {
                    _url = Endpoints.returnUrl("pdf", issue = issue) + "/preview"
                    name = "issuepreview.pdf"
                }

                val outputFile = File(file, name)
                var accessToken = getAccessToken()
                println("shared")
                println(mode)
                println("URL")
                println(origin)
                println(store.toString())
                println(issue.title)
                println(outputFile.absolutePath)
                // Work runs on the IO scheduler and callbacks on the main thread. `LATEST` keeps
                // only the newest progress value when the UI falls behind.
                val disposablePdf = fileDownloader.download(_url, outputFile, issue.title, origin, apikey, store.toString(), accessToken)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        println("Downloaded")
                        // Progress is forwarded only when this download's mode is the one
                        // launched, or when the launch mode is `dowload`.
                        if (launchingMode == mode || launchingMode == Mode.dowload) {
                            pkDelegate.downloadProgressUpdated(it.toFloat())
                        }
                    }, {
                        println("error 440")
                        println(it.message)
                        println(it.localizedMessage)
                        // An error message containing "440" triggers a token refresh. After a
                        // successful refresh, the same download restarts with the same arguments.
                        if (it.message?.contains("440") == true) {
                            println("error 440 2")
                            refreshToken(object : completionHandler<PKUser, PKError> {
                                override fun succeed(result: PKUser) {
                                    println("succeed dowanload")
                                    println(result)
                                    download(issue, mode, launchingMode, withPdf, pkDelegate)
                                }

                                override fun failed(error: PKError) {
                                    println("failed refresh download")
                                }
                            })
                        }
                        println("delagete")
                        // This runs for every error, including the 440 case, so the delegate
                        // receives a processing error even when a retry follows.
                        pkDelegate.downloadCompletedWithError(PKError(PKErrorEnum.processingError, context?.getString(R.string.ProcessingError).toString()))
                    }, {
                        println("Complete Downloaded")
                        // The delegate hears of completion before the zip is unpacked and before
                        // `issue.json` is written.
                        if (launchingMode == mode || launchingMode == Mode.dowload) {
                            pkDelegate.downloadCompleted(mode, withPdf)
                        }

                        // Article and audio arrive as a zip, which is extracted next to itself.
                        // The stylesheets are then copied into the articles folder. Both steps run
                        // on the main thread.
                        if (mode == Mode.article || mode == Mode.audio) {
                            val directory = "${context?.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}${issue.key}"
                            val zipname: String = "${issue.key}.zip"
                            val zipfile = File(directory, zipname)
                            println("zipfile = ${zipfile.name}")
                            unpackZip(zipfile, issue.key)
                            println(mode)
                            println("mode")
                            this.getcss(issue.key)
                        }

                        // Save json
                        val json = Gson().toJson(issue, PKIssue::class.java)

                        // Saving `issue.json` here makes the issue appear in `fetchLocalIssues`
                        // and `searchLocal`. `save` also starts the cover fetch.
                        context?.let { save(issue, json, it) }
                    })
                // Kept in the composite so that `cancelDownload` can dispose it.
                disposables.add(disposablePdf)
            }
        }

        /**
         * Copies three stylesheet assets into `downloads/<issueKey>/articles`, after printing
         * every file under `filesDir`.
         */
        private fun getcss(issueKey: String) {
            for (file in File(context?.filesDir?.absolutePath).walk()) {
                println(file)
            }

            // The path uses "/" literally instead of `File.separator` for the last segment.
            val storageFolder = "${context?.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}$issueKey/articles"
            val dir = File(storageFolder)
            println(dir.absolutePath)
            if (dir.exists()) {
                dir.mkdirs()
            }

            // `createNewFile` leaves an existing file in place, and the `FileOutputStream` that
            // follows truncates it, so each copy replaces the previous content.
            val csstext1 = File(dir, "article.css")
            csstext1.createNewFile()
            // The input stream's `use` wraps the output's `use`, so both are closed after each
            // copy. With a null context the input is null, `copyTo` is skipped, and an empty file
            // remains.
            val outputStream = FileOutputStream(csstext1)
            try {
                context?.assets?.open("article.css").use { inputStream ->
                    outputStream.use { inputStream?.copyTo(it) }
                }
                println("copieed")
            } catch (e: IOException) {
                Log.e(TAG, e.toString())
            }

            val csstext = File(dir, "article-v1.css")
            csstext.createNewFile()
            val outputStreamV1 = FileOutputStream(csstext)
            try {
                context?.assets?.open("article-v1.css").use { inputStream ->
                    outputStreamV1.use { inputStream?.copyTo(it) }
                }
                println("copieed")
            } catch (e: IOException) {
                Log.e(TAG, e.toString())
            }

            // An `IOException` from a missing asset is logged, and the following copies still run.
            val index = File(dir, "fonts.css")
            val outputStreamfont = FileOutputStream(index)
            try {
                context?.assets?.open("fonts.css").use { inputStreamfont ->
                    outputStreamfont.use { inputStreamfont?.copyTo(it) }
                }
            } catch (e: IOException) {
                Log.e(TAG, e.toString())
            }
        }

        /**
         * Sends `DELETE` to "signout" with authorization and expects 205. This removes the token
         * on the server side only; `signOut` handles local data.
         */
        fun clearRefreshToken(completionHandler: completionHandler<Boolean, PKError>) {
            if (canPerform()) {
                call("signout", null, Method.DELETE, true, mapOf(), mapOf(), 205, ClearRefreshTokenCompletionHandler(completionHandler))
            }
        }

        /**
         * Local sign-out: no request is sent. It wipes both Realm files and then every downloaded
         * file, then reports success with null. It is still gated by `canPerform`, so it does
         * nothing offline.
         */
        internal fun signOut(completionHandler: completionHandler<Void, PKError>) {
            if (canPerform()) {
                println("signout fe")
                // delete all files downloaded
                clearRealm()
                // The whole `downloads` folder goes, including `titles.json` and every issue
                // folder.
                val directory = "${context?.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME"

                deleteRecursive(File(directory))

                completionHandler.succeed(null)
            }
        }

        /**
         * Posts the code form to "check" with authorization and expects 204.
         */
        internal fun checkCode(parameters: Map<String, String>, completionHandler: completionHandler<Boolean, PKError>) {
            if (canPerform()) {
                call("check", null, Method.POST, true, parameters, mapOf(), 204, CheckCodeCompletionHandler(completionHandler))
            }
        }

        /**
         * Lists catalog or library issues for a page. The library scope always sends
         * authorization.
         */
        internal fun issues(scope: PKScope, page: Int = 0, filters: Map<String, String> = mapOf(), withAuthorization: Boolean = false, title: PKTitle? = null, completionHandler: completionHandler<ArrayList<PKIssue>, PKError>) {
            if (canPerform()) {
                var _filters = mapOf<String, String>()
                var _withAuthorization = withAuthorization

                var url = Endpoints.returnUrl("catalog", page)
                if (scope == PKScope.library) {
                    url = Endpoints.returnUrl("library", page)
                    _withAuthorization = true
                }

                // Filters are appended as a query string with keys and values inserted as given.
                // For example, {a=1, b=2} adds "?a=1&b=2&", and `dropLast` removes the final "&".
                if (filters.isNotEmpty()) {
                    url += "?"

                    for ((k, v) in filters) {
                        println("$k = $v")
                        url += "$k=$v&"
                    }
                    url = url.dropLast(1)
                }

                // The same map is also passed as `parameters`, so when it is non-empty the URL
                // goes through `buildGET`, which changes it only for a "page" entry.
                call(url, title, Method.GET, _withAuthorization, filters, mapOf(), 200, IssuesCompletion(completionHandler))
            }
        }

        /**
         * Unauthenticated GET of "categories"; `CategoriesCompletionHandler` receives the result.
         */
        internal fun categories(completionHandler: completionHandler<ArrayList<PKCategory>, PKError>) {
            if (canPerform()) {
                call("categories", null, Method.GET, false, mapOf(), mapOf(), 200, CategoriesCompletionHandler(completionHandler))
            }
        }

        /**
         * Builds a paged URL for one category. The result reaches the handler as a Boolean through
         * `IssueOfCategoryCompletionHandler`.
         */
        internal fun issueOfCategory(category: PKCategory, page: Int = 0, completionHandler: completionHandler<Boolean, PKError>) {
            if (canPerform()) {
                call(Endpoints.returnUrl("category", page, category), null, Method.GET, false, mapOf(), mapOf(), 200, IssueOfCategoryCompletionHandler(completionHandler))
            }
        }

        /**
         * Requests the "title" endpoint. The title is chosen only by the Title header, which
         * carries `issue.title`.
         */
        internal fun titleDetails(issue: PKIssue, completionHandler: completionHandler<PKTitle, PKError>) {
            if (canPerform()) {
                val from = Endpoints.returnUrl("title")
                // `ref`, `name` and `desc` all receive `issue.title`; only `ref` is sent.
                val title = PKTitle();
                title.ref = issue.title
                title.name = issue.title
                title.desc = issue.title


                call(from, title, Method.GET, false, mapOf(), mapOf(), 200, TitleDetailsCompletion(completionHandler))
            }
        }

        /**
         * Fetches one issue. "format=html" is appended to the URL, and the caller's title supplies
         * the Title header.
         */
        internal fun details(issue: PKIssue, title: PKTitle, completionHandler: completionHandler<PKIssue, PKError>) {
            if (canPerform()) {
                val url = Endpoints.returnUrl("issue", issue = issue) + "?format=html"

                println("ici details + ${title.ref}")
                call(url, title, Method.GET, false, mapOf(), mapOf(), 200, DetailsCompletionHandler(completionHandler))
            }
        }

        /**
         * Authorized GET of the account; `AccountCompletionHandler` receives the result.
         */
        internal fun account(completionHandler: completionHandler<PKUser, PKError>) {
            if (canPerform()) {
                call("account", null, Method.GET, true, mapOf(), mapOf(), 200, AccountCompletionHandler(completionHandler))
            }
        }

        /**
         * Sends the changed fields as a form body with `PATCH`. The server is expected to answer
         * 204 with no content.
         */
        internal fun updatAccount(parameters: Map<String, String>, completionHandler: completionHandler<Void, PKError>) {
            if (canPerform()) {
                call("account", null, Method.PATCH, true, parameters, mapOf(), 204, UpdateAccountCompletion(completionHandler))
            }
        }

        /**
         * Posts the purchase receipt together with a fixed app_store value, with authorization,
         * and expects 204.
         */
        internal fun accountSubscribe(receipt: String, completionHandler: completionHandler<Void, PKError>) {
            if (canPerform()) {
                call("subscribe", null, Method.POST, true, mapOf("app_store" to "google", "receipt" to receipt), mapOf(), 204, AccountSubscribeCompletionHandler(completionHandler))
            }
        }

        /**
         * Authorized GET of the options for one issue, sent with the caller's title header.
         */
        internal fun getOptions(issue: PKIssue, title: PKTitle, completionHandler: completionHandler<PKOptions, PKError>) {
            if (canPerform()) {
                val url = Endpoints.returnUrl("options", issue = issue)

                println("ici details + ${title.ref}")

                call(url, title, Method.GET, true, mapOf(), mapOf(), 200, GetOptionsCompletionHandler(completionHandler))
            }
        }

        /**
         * Same action as `addForUser`, with a `Void` result. The URL is built from the issue
         * alone, without the page and category arguments the other overload passes.
         */
        internal fun add(issue: PKIssue, completionHandler: completionHandler<Void, PKError>) {
            if (canPerform()) {
                val url = Endpoints.returnUrl("add", issue = issue)
                val title = PKTitle();
                title.ref = issue.title
                title.name = issue.title
                title.desc = issue.title

                 call(url, title, Method.POST, true, mapOf(), mapOf(), 204, AddVoidCompletionHandler(completionHandler))
            }
        }

        /**
         * Paged list of titles; authorization is sent only if the caller asks for it.
         */
        internal fun titles(page: Int = 0, withAuthorization: Boolean = false, completionHandler: completionHandler<ArrayList<PKTitle>, PKError>) {
            if (canPerform()) {
                call(Endpoints.returnUrl("titles", page), null, Method.GET, withAuthorization, mapOf(), mapOf(), 200, TitlesCompletion(completionHandler))
            }
        }

        /**
         * Search by text: the query is sent as the form field "query". Unlike `issues`, the
         * library scope does not force authorization here.
         */
        internal fun search(scope: PKScope, page: Int = 0, query: String, withAuthorization: Boolean = false, completionHandler: completionHandler<ArrayList<PKIssue>, PKError>) {
            if (canPerform()) {
                var url = Endpoints.returnUrl("searchcatalog", page)

                if (scope == PKScope.library) {
                    url = Endpoints.returnUrl("searchlibrary", page)
                }

                call(url, null, Method.POST, withAuthorization, mapOf("query" to query), mapOf(), 200, SearchCompletion(completionHandler))
            }
        }

        /**
         * Filter search: filters go into the URL's query string the same way as in `issues`, and
         * the `POST` body is empty.
         */
        internal fun search(scope: PKScope, page: Int = 0, filters: Map<String, String>, withAuthorization: Boolean = false, title: PKTitle? = null, completionHandler: completionHandler<ArrayList<PKIssue>, PKError>) {
            if (canPerform()) {
                var url = Endpoints.returnUrl("searchcatalog", page)

                if (scope == PKScope.library) {
                    url = Endpoints.returnUrl("searchlibrary", page)
                }

                if (filters.isNotEmpty()) {
                    url += "?"

                    for ((k, v) in filters) {
                        println("$k = $v")
                        url += "$k=$v&"
                    }
                    url = url.dropLast(1)
                }

                // Empty parameters make `call` resolve the URL directly instead of going through
                // `buildPOST`.
                call(url, title, Method.POST, withAuthorization, mapOf(), mapOf(), 200, SearchCompletionAlt(completionHandler))
            }
        }

        // Album (Liste d'article)
        private fun unpackZip(zipFile: File, key: String): Boolean {
            // Extracts a downloaded zip into the folder that holds it (`downloads/<key>`). It
            // returns true when every entry was written and false on the first `IOException`;
            // files written before the failure remain.
            println("unpackzip")
            val path = zipFile.parent
            var _inputStream: FileInputStream? = null
            var inputStream: ZipInputStream? = null
            var outputStream: FileOutputStream? = null
            var zi: ZipEntry?
            try {
                // The articles and images folders are created before extraction, so file entries
                // under them have a parent folder even when the zip holds no directory entries for
                // them.
                var storageFolder = "${context?.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}${key}/articles"
                var dir = File(storageFolder)
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                storageFolder = "${context?.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}${key}/images"
                dir = File(storageFolder)
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                println("ici + " + path)
                val buffer = ByteArray(KIO)
                _inputStream = FileInputStream(zipFile)
                inputStream = ZipInputStream(BufferedInputStream(_inputStream))

                zi = inputStream.nextEntry
                while (zi != null) {
                    val entryName = zi.name
                    println("bug")
                    println(entryName)
                    // Every "./" is removed and the "PressEngine/<key>/" prefix is stripped. For
                    // example, key ABC with entry "./PressEngine/ABC/articles/a.html" gives
                    // "articles/a.html", which is written to `downloads/ABC/articles/a.html`.
                    val fileName = entryName.replace("./", "").replace("PressEngine/$key/", "")
                    println(fileName)
                    // `entryTarget` throws for a name that would land outside the folder, which
                    // ends extraction through the catch below.
                    val target = entryTarget(path, fileName)
                    // A file entry whose parent folder does not exist makes `FileOutputStream`
                    // throw `FileNotFoundException`, an `IOException`, so the method returns
                    // false.
                    if (!zi.isDirectory()) {
                        outputStream = FileOutputStream(target)
                        var count = inputStream.read(buffer)
                        while (count != EOF) {
                            outputStream.write(buffer, 0, count)
                            if (fileName == key + "/toc.json") {
                                println("count = $count")
                                println(buffer.toString())
                            }
                            count = inputStream.read(buffer)
                        }

                        outputStream.close()
                        inputStream.closeEntry()
                    } else {
                        println("directory")
                        target.mkdirs()
                    }

                    zi = inputStream.nextEntry
                }

                inputStream.close()
                return true
            } catch (ioe: IOException) {
                // The catch returns false instead of rethrowing, so the download still counts as
                // completed for its caller.
                Log.e(TAG, "An error occurred while unpacking downloaded magazine (Wookey : $key)$ioe")
                return false
            } finally {
                // `finally` closes whatever streams were opened, whether extraction succeeded or
                // failed.
                _inputStream?.close()

                if (inputStream != null) {
                    inputStream.close()
                }

                if (outputStream != null) {
                    outputStream.flush()
                    outputStream.close()
                }
            }
        }


        /**
         * Returns the file an entry maps to under `baseDir`, or throws `IOException` if it would
         * fall outside it. Canonical paths resolve ".." and symbolic links before the check. With
         * base `.../downloads/ABC`, the entry "../XYZ/a" resolves to `.../downloads/XYZ/a` and is
         * rejected.
         */
        private fun entryTarget(baseDir: String?, entryName: String): File {
            val base = File(baseDir.orEmpty()).canonicalFile
            val target = File(base, entryName).canonicalFile
            // The added separator keeps a sibling such as `.../ABC2/x` from passing a plain prefix
            // test against `.../ABC`.
            if (target != base && !target.path.startsWith(base.path + File.separator)) {
                throw IOException("Zip entry outside of target folder: $entryName")
            }
            return target
        }

        /**
         * Searches downloaded issues by name, ignoring case and accents. Only issue folders with
         * an `issue.json` are read. Any exception stops the scan, and the matches found so far are
         * returned.
         */
        internal fun searchLocal(contextactivity: Context, query: String): ArrayList<PKIssue> {
            val stringToReturn: ArrayList<PKIssue> = arrayListOf()

            try {
                val issuesArray = getLocalMagList(true, "", contextactivity)
                println("ici")
                // NFD splits accented letters into a base letter plus combining marks, which the
                // ASCII filter below removes. For example, "Élan" becomes "Elan" and matches a
                // stored name "élan du jour". Characters without an ASCII base are dropped
                // entirely; a query made only of them becomes empty and matches every issue.
                val resultString = Normalizer.normalize(query, Normalizer.Form.NFD)
                // Keep only ASCII characters, which drops the decomposed accents
                val finalQuery = StringBuilder(resultString.length)
                for (c in resultString.toCharArray()) {
                    if (c <= '\u007F') {
                        finalQuery.append(c)
                    }
                }
                println("remove accent = $finalQuery")

                // Each entry is the name of a folder directly under `downloads`, which is an issue
                // key.
                for (i in issuesArray) {
                    val json_path = "${contextactivity.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}$i"

                    var filejson = File(json_path, "issue.json")

                    if (filejson.exists()) {
                        val json = filejson.readText()

                        val issue = Gson().fromJson(json, PKIssue::class.java)
                        println(issue.name)

                        // The match ignores case; the stored name loses its accents the same way.
                        if (Normalizer.normalize(issue.name, Normalizer.Form.NFD).filter { it <= '\u007F' }.contains(finalQuery, true)) {
                            stringToReturn.add(issue)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return stringToReturn
        }

        /**
         * Reads `issue.json` from every issue folder and returns the parsed issues in reverse
         * listing order. `File.listFiles` promises no particular order, so this is not a date
         * order. Folders without `issue.json`, such as incomplete downloads, are skipped.
         */
        internal fun fetchLocalIssues(contextactivity: Context): ArrayList<PKIssue> {
            val stringToReturn: ArrayList<PKIssue> = arrayListOf()

            try {
                val issuesArray = getLocalMagList(true, "", contextactivity)
                println("ici")

                for (i in issuesArray) {
                    val json_path = "${contextactivity.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}$i"

                    var filejson = File(json_path, "issue.json")

                    if (filejson.exists()) {
                        val json = filejson.readText()

                        val issue = Gson().fromJson(json, PKIssue::class.java)
                        println(issue.name)

                        stringToReturn.add(issue)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            stringToReturn.reverse()
            return stringToReturn
        }

        private fun downloaded(completionHandler: completionHandler<ArrayList<PKIssue>, PKError>, contextFrom: Context) {
            if (canPerform()) {
                completionHandler.succeed(fetchLocalIssues(contextFrom))
            }
        }

        /**
         * Writes the whole title list as one JSON array to `downloads/titles.json`, overwriting
         * any earlier file.
         */
        internal fun saveTitles(title: ArrayList<PKTitle>, contextFrom: Context, completionHandler: completionHandler<Boolean, PKError>) {
            val directory = "${contextFrom.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME"
            val dir = File(directory)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            // An empty list fails with the API error and writes nothing, so the previous
            // `titles.json` stays readable by `getLocalTitles`.
            if (title.isEmpty()) {
                completionHandler.failed(PKError(PKErrorEnum.apiError, context?.getString(R.string.APIError).toString()))
                return
            }

            var filejson = File(dir, "titles.json")
            println("jsarray")

            // Gson serializes the list as a JSON array, which is the shape `getLocalTitles` reads
            // back into `Array<PKTitle>`.
            val json = Gson().toJson(title)
            println("test json = ${json}")

            filejson.getParentFile().mkdirs()

            filejson.createNewFile()
            filejson.writeText(json)

            println(filejson.readText())
            println("read text")
            completionHandler.succeed(true)
        }

        /**
         * Loads the titles stored by `saveTitles`. When no `titles.json` exists, it returns
         * without calling `completionHandler` at all.
         */
        internal fun getLocalTitles(context: Context, completionHandler: completionHandler<List<PKTitle>, PKError>) {
            val directory = "${context.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME"
            val dir = File(directory)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            var filejson = File(dir, "titles.json")
            // This check creates nothing, but the `mkdirs` above still ensures the downloads
            // folder exists.
            if (!filejson.exists()) {
                return
            }

            println("gettitles")
            for (file in File(context.filesDir.absolutePath).walkTopDown()) {
                println(file)
            }

            val json = filejson.readText()

            // Parsed as an array type and turned into a read-only `List`, matching the handler's
            // type.
            val title = Gson().fromJson(json, Array<PKTitle>::class.java).toList()
            println(title.size)

            println("afte json")
            completionHandler.succeed(title);
        }

        /**
         * Stores the issue's JSON as `downloads/<key>/issue.json`, prints it back, and starts the
         * cover fetch. `isDownloaded` and the local listing functions depend on this file.
         */
        internal fun save(issue: PKIssue, json: String, contextactivity: Context) {
            val directory = "${contextactivity.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}${issue.key}"
            val dir = File(directory)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            var filejson = File(dir, "issue.json")

            filejson.getParentFile().mkdirs()

            filejson.createNewFile()
            filejson.writeText(json)
            println("savedone")
            // Reads the file that was just written, only to print it.
            this.getfilejson(issue.key, contextactivity)

            // The returned list of subfolders is discarded; the call only prints folder names.
            getLocalMagList(false, issue.key, contextactivity)

            // Starts an asynchronous cover request; `save` returns before the cover arrives.
            saveCover(issue)
        }

        private fun getfilejson(issueKey: String, contextactivity: Context) {
            val json_path = "${contextactivity.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}$issueKey"
            var filejson = File(json_path, "issue.json")
            println(filejson.readText())
            println("Filereead")
        }

        // Utils for downloaded fonction
        private fun getLocalMagList(isfirst: Boolean, issueKey: String, contextactivity: Context): ArrayList<String> {
            // With `isfirst` it lists issue folders under `downloads`; otherwise it lists the
            // subfolders of one issue. Only directory names are returned, and a missing folder
            // gives an empty list.
            val arraylist = arrayListOf<String>()

            val dir: File
            if (isfirst) {
                val directory = "${contextactivity.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME"
                dir = File(directory)
            } else {
                val directory = "${contextactivity.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}$issueKey"
                dir = File(directory)
            }

            println("getmaglist")

            if (dir.exists()) {
                val files = dir.listFiles()
                println(files.size)

                for (file in files) {
                    println(file.name)
                    if (file.isDirectory) {
                        arraylist.add(file.name)
                    }
                }
            }

            return arraylist
        }

        /**
         * Requests the 400-size cover for an issue and hands the response to `SaveCoverCallback`
         * together with the issue.
         */
        internal fun saveCover(issue: PKIssue) {
            println("savecover")

            // The cover address comes from `Endpoints`, built from the size, the issue key and the
            // title.
            var urlfetch = Endpoints.getCoverUrl("400", issue.key, issue.title)
            println("ulr = ${urlfetch}")

            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            val saveCoverOkClient: Lazy<OkHttpClient> = lazy {
                OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()
            }


            val saveCoverOkRequest: Lazy<Request> = lazy {
                Request.Builder()
                    .url(urlfetch)
                    .build()
            }

            // Forcing the lazy value here builds a plain request with no Origin, API-Key or
            // authorization headers. It goes through the shared API client, which uses the
            // timeouts set in `configure`.
            client.newCall(saveCoverRequest(saveCoverOkRequest)).enqueue(SaveCoverCallback(issue))
        }

        private fun saveCoverOkClient(_client: Lazy<OkHttpClient>): OkHttpClient {
            return _client.value
        }
        private fun saveCoverRequest(_request: Lazy<Request>): Request {
            return _request.value
        }

        /**
         * Reports the total size of the `downloads` folder as text, for example "1.5 KB". The
         * result is returned synchronously through `succeed`.
         */
        fun downloadedSize(completionHandler: completionHandler<String, PKError>, contextFrom: Context) {
            completionHandler.succeed(getFileSize(dirSize(File("${contextFrom.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME"))))
        }

        /**
         * Adds up file lengths recursively through every subfolder. A missing folder counts as 0.
         */
        private fun dirSize(dir: File): Long {
            if (dir.exists()) {
                var result: Long = 0
                val fileList = dir.listFiles()!!
                for (i in fileList.indices) {
                    // Recursive call if it's a directory
                    if (fileList[i].isDirectory()) {
                        result += dirSize(fileList[i])
                    } else {
                        // Sum the file size in bytes
                        result += fileList[i].length()
                    }
                }
                return result
            }
            return 0
        }

        /**
         * Picks the unit from the base-1024 logarithm. For 1536 bytes, log10(1536)/log10(1024) ≈
         * 1.06, which truncates to 1; 1536/1024 = 1.5, giving "1.5 KB". A size of 0 or less
         * returns "0MB", with no space.
         */
        private fun getFileSize(size: Long): String {
            if (size <= 0)
                return "0MB"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
            return DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
        }

        /**
         * True only when both issue.json and issue.pdf (as download writes them) exist in the
         * issue folder and neither is empty.
         */
        fun isDownloaded(key: String, completionHandler: completionHandler<Boolean, PKError>, contextFrom: Context) {
            // Only `issue.pdf` counts, so an issue with just a preview or an article zip reports
            // false.
            val folder = File("${contextFrom.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}${key}")

            if (folder.exists()) {
                val meta = File(folder, "issue.json")
                val pdf = File(folder, "issue.pdf")

                if (meta.exists() && pdf.exists() && meta.length() != 0L && pdf.length() != 0L) {
                    completionHandler.succeed(true)
                    return
                }
            }
            completionHandler.succeed(false)
        }

        /**
         * Deletes depth-first, because `File.delete` fails on a directory that still has children.
         * The Boolean that `delete` returns is ignored.
         */
        fun deleteRecursive(fileOrDirectory: File) {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory) {
                    for (child in fileOrDirectory.listFiles()) deleteRecursive(child)
                }
                fileOrDirectory.delete()
            }
        }

        /**
         * Same "signin" request as `signIn`, with the result typed as `PKUserSC` through
         * `SignInSCCompletion`.
         */
        fun signInSC(parameters: Map<String, String>, completionHandler: completionHandler<PKUserSC, PKError>) {
            if (canPerform()) {
                println("can perform")
                call("signin", null, Method.POST, false, parameters, mapOf(), 200, SignInSCCompletion(completionHandler))
            }
        }

        /**
         * Declared as an extension of `Companion` inside `Companion`, so outside this object it
         * can be called only with the companion as an implicit receiver, as in `with(PressAPI2) {
         * ... }`. It writes `content` to `downloads/<issueKey>/<filename>meta.json`, creating the
         * folder first.
         */
        fun Companion.saveSC(issueKey: String, filename: String, content: String, contextFrom: Context) {
            // The suffix is added to the caller's name; for example, "a_" becomes "a_meta.json".
            val file = filename + "meta.json"
            val directory = "${contextFrom.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}$issueKey"
            val dir = File(directory)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            var filejson = File(dir, file)

            filejson.getParentFile().mkdirs()

            filejson.createNewFile()
            filejson.writeText(content)
            println("savedone")

            this.getFileJsonIssueSC(issueKey, file, contextFrom)

            getLocalMagListSC(false, issueKey, contextFrom)
        }

        /**
         * Reads `<filename>meta.json` from an issue folder and parses it as a `PKIssue`. When the
         * file is absent, it returns a placeholder issue with key "unknown" that callers can test
         * for.
         */
        fun Companion.getFileJsonIssueSC(
            issueKey: String,
            filename: String,
            contextFrom: Context
        ): PKIssue {
            val file = filename + "meta.json"
            val json_path =
                "${contextFrom.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}$issueKey"

            val filejson = File(json_path, file)
            if (filejson.exists()) {
                println(filejson.readText())
                println("Filereead")

                val json = filejson.readText()
                val issue = Gson().fromJson(json, PKIssue::class.java)

                return issue
            }

            println("no file")
            val issue = PKIssue()
            issue.name = "not found"
            issue.key = "unknown"
            return issue
        }

        /**
         * Same lookup as `getFileJsonIssueSC`, parsed as a `PKTitle`. A missing file gives a
         * placeholder whose `ref` is "unknown".
         */
        fun Companion.getFileJsonTitleSC(
            issueKey: String,
            filename: String,
            contextFrom: Context
        ): PKTitle {
            val file = filename + "meta.json"

            val json_path =
                "${contextFrom.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}$issueKey"

            val filejson = File(json_path, file)
            if (filejson.exists()) {
                println(filejson.readText())
                println("Filereead")

                val json = filejson.readText()
                val title = Gson().fromJson(json, PKTitle::class.java)

                return title
            }

            println("no file")
            val title = PKTitle()
            title.name = "not found"
            title.ref = "unknown"
            return title
        }

        /**
         * Same listing as `getLocalMagList`: `directory` true lists issue folders under
         * `downloads`, and false lists the subfolders of one issue.
         */
        fun Companion.getLocalMagListSC(directory: Boolean, issueKey: String, contextFrom: Context): ArrayList<String> {
            val arraylist = arrayListOf<String>()

            val dir: File
            if (directory) {
                dir = File("${contextFrom.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME")
            } else {
                dir = File("${contextFrom.filesDir?.absolutePath}${File.separator}$DIRECTORY_NAME${File.separator}$issueKey")
            }

            if (dir.exists()) {
                val files = dir.listFiles()
                println(files.size)

                for (file in files) {
                    println(file.name)
                    if (file.isDirectory) {
                        arraylist.add(file.name)
                    }
                }
            }

            return arraylist
        }

        /**
         * Same depth-first delete as `deleteRecursive`. Children are removed through
         * `deleteRecursive` itself, so the result is identical.
         */
        fun Companion.deleteRecursiveSC(fileOrDirectory: File) {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory) {
                    for (child in fileOrDirectory.listFiles()) deleteRecursive(child)
                }
                fileOrDirectory.delete()
            }
        }
    }
}
