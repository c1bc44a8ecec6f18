/*
 * Event wrapping an integer size that, unlike its siblings, stays mutable.
 */
package com.jaltabex.presskit.PressReader.model

class OnPageChangedFragment(var size:Int) {
}
