/*
 * Six display or download modes, passed back through PKDelegate.downloadCompleted.
 */
package com.jaltabex.presskit.Models

enum class Mode {
    dowload,
    preview,
    pdf,
    article,
    audio,
    toc,

}
