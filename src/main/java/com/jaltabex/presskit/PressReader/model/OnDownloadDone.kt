/*
 * Event type with no fields, so only its class carries meaning.
 */
package com.jaltabex.presskit.PressReader.model

class OnDownloadDone {

}
