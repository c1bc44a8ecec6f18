package com.jaltabex.presskit.PressReader.listener

import android.view.MotionEvent

/**
 * Told by PDFView of a confirmed single tap; returns whether the tap was handled.
 */
interface OnTapListener {
    fun onTap(e: MotionEvent?): Boolean
}
