package com.jaltabex.presskit.other

/**
 * Shared keys and ids; every user of a value sees any change to it.
 */
object Constants {
    const val SONG_COLLECTION = "songs"
    const val MEDIA_ROOT_ID = "root_id"
    const val NETWORK_ERROR = "NETWORK_ERROR"
    const val NOTIFICATION_CHANNEL_ID = "music"
    const val NOTIFICATION_ID = 1


    //update player position every tenth of a second
    const val UPDATE_PLAYER_POSITION_INTERVAL = 100L



}
