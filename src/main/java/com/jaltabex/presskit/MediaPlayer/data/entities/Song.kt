/*
 * Immutable song record. Every field defaults to an empty string, so Song() is valid, and equality
 * compares all eight fields.
 */
package com.jaltabex.presskit.MediaPlayer.data.entities

data class Song(
    val mediaId: String = "",
    val title: String = "",
    val subtitle: String= "",
    val imageUrl: String= "",
    val songUrl: String= "",
    val cta: String= "",
    val key: String= "",
    val number: String= ""
)
