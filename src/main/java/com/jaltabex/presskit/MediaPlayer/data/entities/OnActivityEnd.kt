/*
 * An empty class with no fields or methods; only its type carries meaning.
 */
package com.jaltabex.presskit.MediaPlayer.data.entities

class OnActivityEnd
