/*
 * Event wrapping one read-only integer size for a font size change.
 */
package com.jaltabex.presskit.PressReader.model

class OnChangeFontSize (val size: Int){}
