/*
 * Holds cover and PDF URLs, a response, a loaded flag and an issue, plus a replaceable listener.
 */
package com.jaltabex.presskit.Network

class CallBackRetro (var onRetroDoneListener:OnRetroDoneListener) {
    var cover_url:String = ""
    var pdf_url:String = ""
    var response:String =""
    var ispdfloaded = true
    var issu: Issue? = null

    fun setRetroDoneListener(onRetroDoneListener: OnRetroDoneListener) {
        this.onRetroDoneListener = onRetroDoneListener
    }
}
