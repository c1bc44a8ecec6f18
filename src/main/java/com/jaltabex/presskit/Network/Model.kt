package com.jaltabex.presskit.Network

/**
 * Plain holder for name, page count, sample flag, zoom and PDF.
 */
data class Model (
    val name:String,
    val pages:Int,
    val sample:Boolean,
    val zoom:Int,
    val pdf:String
        )
