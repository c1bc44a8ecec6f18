/*
 * Once added to a WebView, lets page JavaScript call showToast, which shows the given text as a
 * short Toast.
 */
package com.jaltabex.presskit.PressReader.Article

import android.content.Context
import android.webkit.JavascriptInterface
import android.widget.Toast

class WebAppInterface(private val mContext: Context) {

    @JavascriptInterface
    fun showToast(toast: String) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
    }

}
