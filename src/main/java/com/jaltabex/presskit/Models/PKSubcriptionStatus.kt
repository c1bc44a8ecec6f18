/*
 * Gson-mapped single subscriber flag that is false when absent. Unlike most models here, it is not
 * Serializable.
 */
package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName

class PKSubcriptionStatus(
) {
    @SerializedName("subscriber")
    var subscriber: Boolean = false
}
