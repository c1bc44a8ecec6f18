/*
 * Publication intervals, from daily through annual, as named constants.
 */
package com.jaltabex.presskit.Models

enum class Frequency {
    daily,
    weekly,
    semimonthly,
    monthly,
    bimonthly,
    quarterly,
    biannual,
    annual

}
