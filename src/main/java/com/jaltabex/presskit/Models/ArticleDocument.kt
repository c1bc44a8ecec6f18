/*
 * Holds one font size, default 16, shared app-wide.
 */
package com.jaltabex.presskit.Models

class ArticleDocument {
    companion object {

        var fontSize = 16
    }

}
