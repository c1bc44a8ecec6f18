/*
 * Three scopes. all is declared with an empty string, and the others with their own names.
 */
package com.jaltabex.presskit.Models

enum class PKScope (value: String){
    all(""),
    catalog("catalog"),
    library("library");
}
