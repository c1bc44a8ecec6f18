package com.jaltabex.presskit.PressReader.util

/**
 * How PDFView lays out its pages: CONTINUOUS puts them one after the other in a single strip.
 */
enum class PageViewType {
    CONTINUOUS
}
