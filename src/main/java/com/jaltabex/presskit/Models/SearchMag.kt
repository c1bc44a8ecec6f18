/*
 * Holds search results in five nullable lists of PKIssue: discover, catalog, discoveries,
 * purchases and downloaded. The constructor stores each list reference it is given, so a null
 * argument stays null, and every property can be reassigned later.
 */
package com.jaltabex.presskit.Models

import java.util.ArrayList

class SearchMag(discover: ArrayList<PKIssue>?, catalog: ArrayList<PKIssue>?, discoveries: ArrayList<PKIssue>?, purchases: ArrayList<PKIssue>?, downloaded: ArrayList<PKIssue>?) {
    var discover: ArrayList<PKIssue>?
    var catalog: ArrayList<PKIssue>?
    var discoveries: ArrayList<PKIssue>?
    var purchases: ArrayList<PKIssue>?
    var downloaded: ArrayList<PKIssue>?

    init {
        this.discover = discover
        this.catalog = catalog
        this.discoveries = discoveries
        this.purchases = purchases
        this.downloaded = downloaded
    }
}
