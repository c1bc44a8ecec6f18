/*
 * Holds fixed web addresses as compile-time constants in a companion object, so callers read them
 * without creating a Setting.
 */
package digital.vialife.myviapresse.model

class Setting {
    companion object {
        const val mentionsURL = "https://press-api.vendor.example/v3/terms/app"
        const val contactURL = "https://www.shop.example/nous-contacter"
        const val passwordForgottenURL = "https://www.shop.example/customer/account/forgotpassword/"
    }
}
