/*
 * Six library list categories, named in lowercase as constants.
 */
package com.jaltabex.presskit.Models

enum class LibraryTypes{
    discover,
    catalog,
    purchases,
    discoveries,
    downloaded,
    owned
}
