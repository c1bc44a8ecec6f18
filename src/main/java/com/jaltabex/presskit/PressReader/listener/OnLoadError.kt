package com.jaltabex.presskit.PressReader.listener

/**
 * Told by PDFView when its file is missing, empty or cannot be opened as a PDF.
 */
interface OnLoadError {
    fun onLoadError()
}
