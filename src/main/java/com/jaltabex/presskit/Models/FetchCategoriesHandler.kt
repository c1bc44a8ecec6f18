package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class FetchCategoriesHandler (private val completionHandler: completionHandler<Array<PKCategory>, PKErrortmp>) : (Pair<Int, String>) -> Unit {

    // This class is to handle the complete api return but to translate json to the object selected
    // FetchCategoriesHandler for fetch of categories

    override fun invoke(it: Pair<Int, String>) {
        if (it.first == 200){
            // The body is parsed as a JSON array of PKCategory and passed on as an Array, not
            // copied into a list.
            val categorys = Gson().fromJson(it.second, Array<PKCategory>::class.java)

            this.completionHandler.succeed(categorys)
        }
    }
}
