/*
 * Lists six library kinds, from discover to owned, that are identified by constant name only.
 */
package com.jaltabex.presskit.Models

/// library type
enum class PKLibrary {
    discover,
    catalog,
    purchases,
    discoveries,
    downloaded,
    owned
}
