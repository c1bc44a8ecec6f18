/*
 * Holds one shared, mutable set of audio values: headers, text fields, a colour string and a song
 * list. getInstance creates the object on its first call and returns the same one after that.
 * destroy only drops the stored reference, so the next getInstance builds a fresh object with
 * default values.
 */
package com.jaltabex.presskit.MediaPlayer.data.entities

class AudioInfo {




    var headers: Map<String, String> = emptyMap()
    var b :String="Default value"
    internal var key:String= ""
    internal var number:String= ""
    internal var token:String= ""
    internal var title:String= ""
    internal var date:String = ""
    internal var desc:String= ""
    internal var name:String= ""
    internal var color:String="1F1F1D"
    internal var  listOfSong = ArrayList<Song>()

    /**
     * Leaves the old object's fields as they are; anyone still holding it keeps seeing them.
     */
    fun destroy(){
        ourInstance = null
        println(key)
        println("audioinfo destroy")
    }

    companion object {
        private var ourInstance: AudioInfo? = null


        fun getInstance(): AudioInfo {
            if (ourInstance == null) {
                ourInstance =
                    AudioInfo()
            }

            // The branch above assigns ourInstance when it is null, so the !! assertion holds
            // here.
            return ourInstance!!
        }
   }
}
