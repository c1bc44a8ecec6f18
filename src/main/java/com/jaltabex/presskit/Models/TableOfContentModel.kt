/*
 * One table-of-contents entry made of four strings: article, title, tumbnail and page, all set by
 * the only constructor.
 */
package com.jaltabex.presskit.Models

class TableOfContentModel {
    var article: String = ""
    var title: String = ""
    var tumbnail: String = ""
    var page: String = ""

    constructor(article: String,title: String,tumbnail: String,page: String) {
        this.article = article
        this.tumbnail = tumbnail
        this.title = title
        this.page = page
    }
}
