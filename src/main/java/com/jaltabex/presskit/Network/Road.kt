/*
 * Collects endpoint addresses and a key string as compile-time constants in a companion object, so
 * callers read them as Road.LOGIN and the like without creating a Road. Most entries are complete
 * addresses. Several carry a %s slot meant for String.format. Others carry named slots in braces,
 * which String.format leaves untouched and which must be replaced by whoever builds the request.
 * Nothing here holds state or sends requests.
 */
package com.jaltabex.presskit.Network

class Road {

    companion object {

        /**
         * As a const this text is inlined into the code that reads it, so changing it means
         * recompiling that code too.
         */
        const val APIKEY = "YOUR_API_KEY"

        const val ACCOUNT = "https://api-one.example/v1/account/"
        const val ACCOUNT_UPDATE = "https://api-one.example/v1/account/update"
        const val ANALYTICS = "https://api-one.example/v1/analytics/emarsys"
        /**
         * API, API2, API_STAGING and API_DEV are bare hosts ending in a slash, unlike the full
         * addresses around them.
         */
        const val API = "https://api-legacy.example/"
        const val API2 = "https://api-one.example/"
        const val API_STAGING = "http://api-legacy-dev.example/"
        const val API_DEV = "https://api-dev.example/"
        const val CATALOG = "https://api-one.example/v1/catalog/"
        /**
         * Example: String.format(CATEGORY, "12") gives a path ending in categories/12/issues/;
         * formatting it with no argument throws MissingFormatArgumentException.
         */
        const val CATEGORY = "https://api-one.example/v1/catalog/categories/%s/issues/"
        const val CATEGORYPAD = "https://api-one.example/v1/catalog/categories/%s/issues/adl/"
        const val CATALOGDKP = "https://api-one.example/v1/catalog/senegal/issues/"
        const val CHECKCODE = "https://api-one.example/v1/code/check"
        const val COVEROLD = "http://covers.example/"
        const val FORGOTTEN = "https://api-one.example/v1/account/reset"
        const val HOST = "https://api-one.example/v1/"
        /**
         * HOST2 holds the same text as HOST, but they are separate constants, so editing one
         * leaves the other unchanged.
         */
        const val HOST2 = "https://api-one.example/v1/"
        const val ISSUE = "https://api-one.example/v1/issue/"
        /**
         * The %s slot takes the issue identifier, so the text must go through String.format before
         * use, as with the other issue entries below.
         */
        const val ISSUE_DISCOVER = "https://api-one.example/v1/issue/%s/details"
        const val ISSUE_CATALOG = "https://api-one.example/v1/catalog/issue/%s/details"
        const val ISSUE_CATALOGPAD = "https://api-one.example/v1/catalog/issue/adl/%s/details"
        const val ISSUE_ADD = "https://api-one.example/v1/issue/%s/discover"
        const val ISSUE_LIBRARY = "https://api-one.example/v1/library/issue/%s/details"
        const val ISSUE_ARCHIVE = "https://api-one.example/v1/library/issue/%s/archives/"
        const val ISSUE_ARCHIVE_DKP = "https://api-one.example/v1/library/issue/%s/archives/senegal"
        const val ISSUE_READ = "https://api-one.example/v1/issue/%s/read"
        const val ISSUE_READFULL = "https://api-one.example/v1/issue/%s/read/full"
        const val ISSUE_SHARE = "https://api-one.example/v1/issue/%s/share/"
        const val ISSUE_SEARCH = "https://api-one.example/v1/search/adl/"
        const val LIBRARY = "https://api-one.example/v1/library/"
        const val LOGIN = "https://api-one.example/v1/signin"
        const val LOGIN_CODE = "https://api-one.example/v1/signin/code"
        const val LOGIN_TRANSACTIONID = "https://api-one.example/v1/signin/iap"
        const val LOGOUT = "https://api-one.example/v1/signout"
        const val LIBRARY_DISCOVERED = "https://api-one.example/v1/library/discoveries/"
        const val LIBRARY_PURCHASED = "https://api-one.example/v1/library/purchases/"
        const val LIBRARY_DISCOVER = "https://api-one.example/v1/discover/"
        /**
         * The trailing 0 is fixed in the text, so this entry needs no formatting, unlike the
         * templated ones.
         */
        const val LIBRARY_SELECTION = "https://api-one.example/v1/discover/selection/0"
        /**
         * {key} is a named slot, not a format specifier, so it must be replaced before the address
         * is requested.
         */
        const val ISSUE_DOWNLOAD = "https://api-one.example/v1/issue/download/{key}"
        const val PROFILE = "https://api-one.example/v1/profile/"
        const val PROFILE_AVATAR = "https://api-one.example/v1/profile/avatar/"
        const val PURCHASE = "https://api-one.example/v1/issue/%s/purchase/google"
        const val RENEW_TOKEN = "https://api-one.example/v1/token/renew"
        const val SEARCH = "https://api-one.example/v1/search/"
        /**
         * Carries two named slots, {category} then {page}, and both need values.
         */
        const val CATALOG_CATEGORY = "https://api-one.example/v1/catalog/{category}/{page}"
        const val CATALOG_CATEGORIES = "https://api-one.example/v1/catalog/categories/"
        const val CATALOG_CATEGORIES_ISSUES = "https://api-one.example/v1/catalog/categories/{id}/issues/{page}"
        const val SEARCH_CATALOG = "https://api-one.example/v1/search/catalog/"
        const val SEARCH_LIBRARY = "https://api-one.example/v1/search/library/"
        const val CATALOG_SUBCATEGORIES = "https://api-one.example/v1/catalog/categories/1"
        const val SEARCH_MAG = "https://api-one.example/v1/search/{page}"
        const val SEARCH_TRENDING = "https://api-one.example/v1/search/trending/"
        const val SIGNUP = "https://api-one.example/v1/signup"
        const val SIGNUP_CODE = "https://api-one.example/v1/signup/code"
        const val SIGNUP_TRANSACTIONID = "https://api-one.example/v1/signup/iap"
        const val SUB_STATUS = "https://api-one.example/v1/account/subscription/status"
        const val SUB_DKP = "https://api-one.example/v1/catalog/senegal/subscribe/google"
        const val SUBSCRIBE = "https://api-one.example/v1/issue/%s/subscribe/google"
        const val SUBCATEGORY = "https://api-one.example/v1//catalog/subcategories/%s/issues/"
        /**
         * Same text as ACCOUNT_UPDATE, kept as a separate constant.
         */
        const val UPDATEACC = "https://api-one.example/v1/account/update"
        /**
         * Only a path segment, not an address: API2 + VERSION gives the same text as HOST.
         */
        const val VERSION = "v1/"
        const val LIBRART_SUBCATEGORY = "https://api-one.example/v1/library/subcategories/"
    }

}
