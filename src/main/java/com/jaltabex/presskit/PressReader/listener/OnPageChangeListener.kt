package com.jaltabex.presskit.PressReader.listener

/**
 * Told by PDFView each time the shown page changes; page is 0-based.
 */
interface OnPageChangeListener {
    fun onPageChanged(page: Int, pageCount: Int)
}
