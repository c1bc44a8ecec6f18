/*
 * Event wrapping one read-only integer progress value for a download.
 */
package com.jaltabex.presskit.PressReader.model

class OnDownloadListener(val progress : Int) {

}
