/*
 * Holds eleven compile-time string constants in a companion object, read as Secrets.api,
 * Secrets.origin and so on. Because they are const val, their values are copied into each calling
 * site when that code is compiled.
 */
package com.jaltabex.presskit.Models

class Secrets {
    companion object {
        const val api = "API_SECRET_PLACEHOLDER"
        const val dkp = "DKP_SECRET_PLACEHOLDER"
        const val dp = "DP_SECRET_PLACEHOLDER"
        const val hp = "HP_SECRET_PLACEHOLDER"
        const val origin = "PR"
        const val pad = "PAD_SECRET_PLACEHOLDER"
        const val vp = "VP_SECRET_PLACEHOLDER"
        const val via = "VIA_SECRET_PLACEHOLDER"
        const val bp = "BP_SECRET_PLACEHOLDER"
        const val sp = "SP_SECRET_PLACEHOLDER"
        const val cairn = "CAIRN_SECRET_PLACEHOLDER"
    }
}
