package com.jaltabex.presskit.Models

/**
 * A singleton, since it holds no state; every status and body is dropped.
 */
internal object AnalyticsHandler : (Pair<Int, String>) -> Unit{

    // AnalyticsHandler for Analytics function; the api return is ignored


    override fun invoke(it: Pair<Int, String>) {

    }
}
