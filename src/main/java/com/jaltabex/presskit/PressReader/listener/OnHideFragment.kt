/*
 * Callback contract for hiding a fragment, keyed by the article's title.
 */
package com.jaltabex.presskit.PressReader.listener

interface OnHideFragment {
    fun hideFragment(articleTitle: String)
}
