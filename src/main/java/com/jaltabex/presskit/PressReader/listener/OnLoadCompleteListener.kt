package com.jaltabex.presskit.PressReader.listener

/**
 * Told by PDFView once the document is open, with its number of pages.
 */
interface OnLoadCompleteListener {
    fun loadComplete(nbPages: Int)
}
