/*
 * Carries one integer progress value, fixed when the object is constructed.
 */
package com.jaltabex.presskit.MediaPlayer.data.entities

class OnDownloadListener(val progress:Int)
