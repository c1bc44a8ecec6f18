/*
 * Event wrapping one read-only flag telling whether an article arrived.
 */
package com.jaltabex.presskit.PressReader.model

class OnGotArticle (val gotArticle: Boolean) {

}
