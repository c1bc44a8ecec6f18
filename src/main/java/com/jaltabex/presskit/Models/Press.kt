/*
 * Press exposes a static entry point that gates the publication SDK behind an API key check and
 * forwards accepted calls to PressAPI2. activate hashes the key with SHA-256 and compares it with
 * a fixed set of digests. On a match it sets the shared activated flag and configures PressAPI2
 * with origin, key and store. Most network operations first check that flag: when it is unset they
 * fail the handler with PKErrorEnum.notActivated and a localized message read through the context
 * stored by activate; otherwise they delegate unchanged. Local reads, downloads, stored user info
 * and analytics skip the check, so activate must run before the gated calls succeed.
 */
package com.jaltabex.presskit.Models

import com.jaltabex.presskit.Models.Configuration.md5
import com.jaltabex.presskit.Models.Configuration.sha256
import com.jaltabex.presskit.R
import java.io.IOException

/**
 * Press has no instance state; every entry point and field lives in the companion, so callers
 * write Press.activate(...), Press.issues(...) and so on.
 */
class Press() {
    companion object {
        /**
         * Stored by activate and used only to resolve error message strings; it stays null until
         * the first activate call.
         */
        private var context: android.content.Context? = null
        private var token = ""

        /**
         * Selects the digest by the algo tag: "md5" uses md5, "sha" uses sha256, and any other tag
         * returns origin unchanged, e.g. ("abc", "xyz") gives "abc". Each computed digest is also
         * printed to standard output.
         */
        private fun converteToSHA1(origin: String, algo: String): String {
            var origin = origin
            if (algo == "md5") {
                val res = md5(origin)
                println("computed md5 value is " + res)
                return res
            }
            if (algo == "sha") {
                val res = sha256(origin)
                println("computed sha256 value is " + res)
                return res
            }
            return origin
        }

        /**
         * False until activate receives a key whose digest is listed in checkApiKey; every gated
         * call reads it.
         */
        private var activated: Boolean = false
        /**
         * Hashes the key through the "sha" branch and returns true only when the resulting hex
         * string equals one of the listed digests exactly, so case and length must match.
         */
        private fun checkApiKey(key: String): Boolean {
            val newKey = converteToSHA1(key, "sha")
            when(newKey) {
                "fa82b0094ed46c2d8a122197501e19ea526f3a667a0f3e1aa18e308d8a7de2b1",
                "72a77ccbf007b5e5d767ec5d2ea1706f2990c62b75406a9ba3576ed1dda39f52",
                "70a4d2803eee6f12ff756d7f05299cb4047dd00e265a10137961989ac2ea114d",
                "387577b3a17a7fa022c2a5afd86bda677961bbacbfc723d5146c7b5822359aa0",
                "b8ce6d4330598c160c3aa671cebcfd50b53537ac86a4cccb13a4f06fb6ada4c",
                "f95e6634ce8e3f73b11e2751f4ff3dd4712facc98a7eaeb0951e5e06bae93645",
                "7f93e0f18ae1e798ec030e64a6a7e35e9f3d5a0643c5e543cb173c9feddb819a",
                "263ba786df1ec7f0dcf2b93c7d7f25f592757c123e9069a1247f491a04169594",
                "e58007933aaa4521ad9f35e8981337dd9d2117b0efa6c637697526d46e16cce3",
                "a0b5ab207fde13f1cc9702ecc9021a49dfa1ed3618fdec5d75a8486c349966d2" -> return true
            }
            return false
        }

        fun activate(
            origin: String = "",
            key: String = "",
            store: String = "",
            context: android.content.Context
        ) {
            // Reassigned on every call, so a later call with a non-matching key switches the SDK
            // off again. PressAPI2 settings are only written on a match, so they keep the values
            // from the last accepted key; the context serves the refused state's messages too.
            Press.context = context
            activated = checkApiKey(key)
            if(activated) {
                PressAPI2.configure(origin, key, context)
                PressAPI2.setStore(store)
            }
        }

        /**
         * Reports false without asking PressAPI2 while the SDK is not activated.
         */
        fun gotUser(): Boolean {
            if(activated) return PressAPI2.gotUser()
            return false
        }

        /**
         * Fails the handler once and returns false when not activated. Before any activate call,
         * context is null and the message becomes the text "null", because toString() on a null
         * String? yields that.
         */
        private fun isActivatedForUser(handler: completionHandler<PKUser, PKError>): Boolean {
            if(!activated) {
                handler.failed(PKError(PKErrorEnum.notActivated, context?.getString(R.string.NotActivated).toString()))
                return false
            }
            return true
        }

        /**
         * Generic counterpart of isActivatedForUser for handlers of any result type; it raises the
         * same notActivated code but takes its message from the InvalidCredentials string.
         */
        internal fun <T> isActivated(handler: completionHandler<T, PKError>): Boolean {
            if(!activated) {
                handler.failed(PKError(PKErrorEnum.notActivated, context?.getString(R.string.InvalidCredentials).toString()))
                return false
            }
            return true
        }

        /**
         * Uses neither the activation flag nor the stored context. activeNetworkInfo is null when
         * there is no default network, which yields false, as does a network that exists but is
         * not yet connected.
         */
        fun isNetworkAvailable(context: android.content.Context): Boolean {
            val connMgr =
                context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
            val networkInfo = connMgr.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }

        fun signUp(parameters: MutableMap<String, String>, handler: completionHandler<PKUser, PKError>) {
            // On the refused path the handler receives exactly one failed call and PressAPI2 is
            // never reached.
            if(isActivatedForUser(handler)) PressAPI2.signUp(parameters,handler)
        }

        fun signUP(transactionId: String, handler: completionHandler<PKUser, PKError>) {
            isActivatedForUser(handler)
        }

        fun signUp(code:String, organization:String, email:String, handler: completionHandler<PKUser, PKError>) {
            isActivatedForUser(handler)
        }

        fun getUserInfo(): PKUser? {
            // Not gated by activation; it returns whatever user PressAPI2 currently holds,
            // possibly null.
            return PressAPI2.getUserInfo()
        }

        fun issues(
            scope: PKScope,
            page: Int = 0,
            filters: Map<String, String> = emptyMap(),
            withAuthorization: Boolean = false,
            title: PKTitle? = null,
            handler: completionHandler<ArrayList<PKIssue>,PKError>
        ) {
            // Defaults request page 0, no filters, no authorization and no title; every argument
            // is forwarded unchanged.
            if(isActivated(handler)) PressAPI2.issues(scope,page,filters,withAuthorization,title,handler)
        }

        fun categories(handler: completionHandler<ArrayList<PKCategory>,PKError>) {
            if(isActivated(handler)) PressAPI2.categories(handler)
        }

        fun issueOfCategory(category: PKCategory, page: Int = 0,handler: completionHandler<Boolean, PKError>) {
            if(isActivated(handler)) PressAPI2.issueOfCategory(category, page,handler)
        }

        fun titleDetails(issue: PKIssue,handler: completionHandler<PKTitle, PKError>) {
            if(isActivated(handler)) PressAPI2.titleDetails(issue, handler)
        }

        fun details(issue: PKIssue, title: PKTitle,handler: completionHandler<PKIssue, PKError>) {
            if(isActivated(handler)) PressAPI2.details(issue, title, handler)
        }

        fun getOptions(issue: PKIssue, title: PKTitle, handler: completionHandler<PKOptions,PKError>)  {
            if(isActivated(handler)) PressAPI2.getOptions(issue,title,handler)
        }

        fun refreshToken(handler: completionHandler<PKUser, PKError>) {
            if(isActivatedForUser(handler)) PressAPI2.refreshToken(handler)
        }

        fun signIn(parameters: MutableMap<String, String>, handler: completionHandler<PKUser, PKError>) {
            if(isActivatedForUser(handler)) PressAPI2.signIn(parameters,handler)
        }

        private fun signIn(transactionId: String, handler: completionHandler<PKUser, PKError>) {
            isActivatedForUser(handler)
        }

        fun signIn(code:String, organization:String, email:String, handler: completionHandler<PKUser, PKError>) {
            isActivatedForUser(handler)
        }

        fun signOut(handler: completionHandler<Void, PKError>) {
            if(isActivated(handler)) {
                // PressAPI2.signOut returns Unit, so this return only ends the method early.
                return PressAPI2.signOut(handler)
            }
        }

        fun renewToken(token: String, userkey: String, handler: completionHandler<String, PKError>) {
            isActivated(handler)
        }

        fun checkCode(parameters: MutableMap<String, String>, handler: completionHandler<Boolean, PKError>) {
            if(isActivated(handler)) {
                return PressAPI2.checkCode(parameters,handler)
            }
        }

        fun account(handler: completionHandler<PKUser, PKError>) {
            // Uses the user-specific check, so a refusal carries the NotActivated message rather
            // than InvalidCredentials.
            if(isActivatedForUser(handler)) return PressAPI2.account(handler)
        }

        fun updatAccount(parameters: MutableMap<String, String>, handler: completionHandler<Void, PKError>) {
            if(isActivated(handler)) return PressAPI2.updatAccount(parameters, handler)
        }

        fun accountSubscribe(receipt: String, handler: completionHandler<Void, PKError>) {
            if(isActivated(handler)) return PressAPI2.accountSubscribe(receipt, handler)
        }

        fun add(issue: PKIssue, handler: completionHandler<Void, PKError>) {
            if(isActivated(handler)) return PressAPI2.add(issue,handler)
        }

        fun fetchLocalIssues(contextFrom: android.content.Context): ArrayList<PKIssue> {
            // Reads local storage through the given context and skips the activation check, so it
            // works before activate.
            return PressAPI2.fetchLocalIssues(contextFrom)
        }

        fun downloadMag(issue: PKIssue, withPdf: Boolean, pkDelegate: PKDelegate) {
            // Always requests PDF mode with the download action; withPdf and the delegate are
            // passed through, and progress reaches pkDelegate instead of a completion handler.
            PressAPI2.download(issue, Mode.pdf, Mode.dowload,withPdf,pkDelegate)
        }

        @Throws(IOException::class)
        fun saveTitles(title: ArrayList<PKTitle>, contextFrom: android.content.Context, handler: completionHandler<Boolean, PKError>) {
            // The activation check runs first, so a refused call fails the handler and never
            // reaches the code that may throw IOException.
            if(isActivated(handler)) PressAPI2.saveTitles(title, contextFrom, handler)
        }

        fun getLocalTitles(contextFrom: android.content.Context, handler: completionHandler<List<PKTitle>,PKError>) {
            if(isActivated(handler)) PressAPI2.getLocalTitles(contextFrom, handler)
        }

        fun search(
            scope: PKScope,
            page: Int = 0,
            filters: Map<String, String> = emptyMap(),
            withAuthorization: Boolean = false,
            title: PKTitle? = null,
            handler: completionHandler<ArrayList<PKIssue>,PKError>
        ) {
            // Overload resolution picks this variant when filters is a Map; unlike the query
            // variant, authorization defaults to false here.
            if(isActivated(handler)) PressAPI2.search(scope, page, filters, withAuthorization, title, handler)
        }

        fun search(
            scope: PKScope,
            page: Int = 0,
            query: String,
            withAuthorization: Boolean = true,
            handler: completionHandler<ArrayList<PKIssue>,PKError>
        ) {
            // Query-based variant; withAuthorization defaults to true, and a named query argument
            // selects this overload.
            if(isActivated(handler)) PressAPI2.search(scope, page, query, withAuthorization, handler)
        }

        /**
         * Searches local storage without an activation check and may return null, passed through
         * from PressAPI2.
         */
        fun searchLocal(contextFrom: android.content.Context, query: String): ArrayList<PKIssue>? {
            return PressAPI2.searchLocal(contextFrom, query)
        }

        fun titles(page: Int = 0,handler: completionHandler<ArrayList<PKTitle>,PKError>) {
            // Gated by PressAPI2.canPerform() rather than the activated flag, so this call never
            // produces the notActivated error raised by the other gated methods.
            if(PressAPI2.canPerform()) PressAPI2.titles(page, completionHandler = handler)
        }

        fun analytics(analytic: String) {
            // Forwards to PressAPI rather than PressAPI2 and does not check activation.
            PressAPI.analytics(analytic)
        }
    }
}
