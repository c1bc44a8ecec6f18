/*
 * Wraps a single cover URL, defaulting to an empty string.
 */
package com.jaltabex.presskit.Network

data class Cover(
    val url:String = ""

){

}
