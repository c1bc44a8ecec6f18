/*
 * Two argument-free, result-free callbacks named for cover and PDF URLs.
 */
package com.jaltabex.presskit.Network

interface OnRetroDoneListener {
    fun getCoverUrl();
    fun getPdfUrl();
}
