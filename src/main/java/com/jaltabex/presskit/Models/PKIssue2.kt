/*
 * Plain Serializable issue model with no SerializedName keys, so its field names act as the keys.
 * Only key is mutable. The internal members are visible only inside the module, and date is a
 * Double.
 */
package com.jaltabex.presskit.Models

import java.io.Serializable

class PKIssue2 : Serializable {
    var key: String = ""
    val number: String = ""
    val date: Double = 0.0
    val desc: String = ""
    internal val frequency: Frequency = Frequency.weekly
    internal val priceNewsstand: Int = 0
    internal val priceJaltabex: Int = 0
    internal val noPromo: Boolean = false
    internal val pdf: String = ""
    internal val articles: String = ""
    internal val sample: Boolean = true
}
