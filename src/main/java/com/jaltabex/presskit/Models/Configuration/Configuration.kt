/*
 * Builds the publisher API's request addresses from short keys, and holds the request method and
 * store enums and two hash helpers. returnUrl maps each known key to a path under baseUrl,
 * inserting the issue, the category or the page number as needed.
 */
package com.jaltabex.presskit.Models.Configuration

import com.jaltabex.presskit.Models.PKCategory
import com.jaltabex.presskit.Models.PKIssue
import java.math.BigInteger
import java.security.MessageDigest

/**
 * The publisher's API addresses. baseUrl is the one setting that points the SDK at a server; a key
 * that is already a full address passes through unchanged.
 */
object Endpoints {
    var baseUrl = "https://api.publisher.example/v3/"

    fun returnUrl(from: String, page: Int = 0, category: PKCategory? = null, issue: PKIssue? = null): String {
        if (from.startsWith("http://") || from.startsWith("https://")) return from
        // Example: from = "pdf" with an issue titled T and keyed K gives the path
        // title/T/issue/K/pdf.
        val issuePath = "title/${issue?.title}/issue/${issue?.key}"
        // Unknown keys are appended to baseUrl as given; page defaults to 0, so "catalog" gives
        // catalog/0.
        val path = when (from) {
            "signin", "signup", "token", "signout", "categories", "account", "title", "analytics" -> from
            "check" -> "code/check"
            "subscribe" -> "account/subscribe"
            "add", "pdf", "articles", "options" -> "$issuePath/$from"
            "issue" -> issuePath
            "category" -> "categories/${category?.id}/issues/$page"
            "titles", "catalog", "library" -> "$from/$page"
            "searchcatalog" -> "search/catalog/$page"
            "searchlibrary" -> "search/library/$page"
            else -> from
        }
        return baseUrl + path
    }

    fun getCoverUrl(size: String, key: String, title: String): String {
        return "${baseUrl}title/$title/issue/$key/cover/$size"
    }
}

enum class Method { GET, POST, PATCH, DELETE }

enum class Store { undefined, comptoir_presse, discover_press, salon_presse, hotel_presse, showcase, dakar_presse, myviapresse, cairn_pro }

/**
 * Hex text of the digest read as a positive BigInteger; leading zero bytes are dropped, so the
 * text can be shorter than 32 (MD5) or 64 (SHA-256) characters.
 */
private fun digest(algorithm: String, value: String): String =
    BigInteger(1, MessageDigest.getInstance(algorithm).digest(value.toByteArray())).toString(16)

fun md5(value: String): String = digest("MD5", value)

fun sha256(value: String): String = digest("SHA-256", value)
