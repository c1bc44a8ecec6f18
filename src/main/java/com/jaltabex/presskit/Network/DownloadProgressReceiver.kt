/*
 * Relays progress broadcasts to a Handler, so their data is handled on the thread running that
 * Handler's looper.
 */
package com.jaltabex.presskit.Network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler

class DownloadProgressReceiver(private val handler: Handler) :  BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored; the bundle under "data" is passed through even when it is
        // null.
        if (intent.action != null && intent.action == "update_progress") {
            val msg = handler.obtainMessage()
            val bundle = intent.getBundleExtra("data")
            msg.data = bundle
            handler.sendMessage(msg)
        }

    }
}
