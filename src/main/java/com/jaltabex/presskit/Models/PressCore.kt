package com.jaltabex.presskit.Models

import android.content.Context

import java.io.IOException

/**
 * Sign in s c
 *
 * @param parameters
 * @param completionHandler
 */
fun Press.Companion.signInSC(parameters : Map<String, String>, completionHandler: completionHandler<PKUserSC, PKError> ){
    // The handler is passed to isActivated. The request is sent only when that returns true;
    // otherwise PressAPI2 is never called.
    if (this.isActivated(completionHandler)) {
        PressAPI2.signInSC(parameters,completionHandler)
    }
}

/**
 * Save s c
 *
 * @param showcase
 * @param filename
 * @param jsonString
 * @param applicationContext
 */
@Throws(IOException::class)
fun Press.Companion.saveSC(showcase: String,filename: String, jsonString: String, applicationContext: Context)
{
    with(PressAPI2) { PressAPI2.saveSC(showcase, filename, jsonString, applicationContext) }
}


/**
 * Get file json issue s c
 *
 * @param issueKey
 * @param filename
 * @param contextFrom
 * @return
 */
fun Press.Companion.getFileJsonIssueSC(issueKey: String, filename: String, contextFrom: Context): PKIssue {
    // Delegates directly to PressAPI2. Any exception from reading or parsing the stored file
    // reaches the caller.
    return with(PressAPI2) { PressAPI2.getFileJsonIssueSC(issueKey, filename, contextFrom) }
}

/**
 * Get file json title s c
 *
 * @param issueKey
 * @param filename
 * @param contextFrom
 * @return
 */
fun Press.Companion.getFileJsonTitleSC(issueKey: String, filename: String, contextFrom: Context): PKTitle {
    // Delegates directly to PressAPI2, returning the title parsed from the stored file.
    return with(PressAPI2) { PressAPI2.getFileJsonTitleSC(issueKey, filename, contextFrom) }
}
