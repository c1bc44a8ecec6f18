/*
 * An immutable search entry: a title, a page and a desc, each set once by the constructor.
 */
package com.jaltabex.presskit.Models

class SearchModel {
    val title: String
    val page: String
    val desc: String

    constructor(title: String, page: String, desc: String) {
        this.title = title
        this.page = page
        this.desc = desc
    }


}
