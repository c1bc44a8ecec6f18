package com.jaltabex.presskit.PressReader.util

/**
 * How PDFView fits a page into itself: to its width, to its height, or whole (both sides inside).
 */
enum class FitPolicy {
    WIDTH, HEIGHT, BOTH
}
