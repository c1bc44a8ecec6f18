/*
 * Lists items with a title, a description and an optional thumbnail read from local storage. The
 * three lists are indexed by the same position, and the title list given to ArrayAdapter sets the
 * row count.
 */
package com.jaltabex.presskit.PressReader.Adapter

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.jaltabex.presskit.Models.TableOfContentModel
import com.jaltabex.presskit.R

import java.io.File

class SongItemAdapter(
    private val context: Activity,
    private val title: ArrayList<String>,
    private val description: ArrayList<String>,
    private val Thumbnail: ArrayList<String>,
    private var key: String
) : ArrayAdapter<String>(context, R.layout.list_item_song, title) {

    var tableOfContents = ArrayList<TableOfContentModel>()


    override fun getView(
        position: Int,
        view: View?,
        parent: ViewGroup
    ): View {
        val inflater: LayoutInflater = context.layoutInflater
        // Inflated with no parent, so the root's layout params come from the ListView rather than
        // the layout file.
        val rowView = inflater.inflate(R.layout.list_item_song, null, true)

        val titleText = rowView.findViewById(R.id.title) as TextView
        val imageView = rowView.findViewById(R.id.icon) as ImageView
        val subtitleText = rowView.findViewById(R.id.description) as TextView

        // description and Thumbnail must be at least as long as title. Otherwise get(position)
        // throws for the last rows.
        titleText.text = title.get(position)
        subtitleText.text = description.get(position)
        // The path is filesDir/downloads/<key>/images/<thumbnail>.jpg. For example, key "abc" and
        // thumbnail "p1" give .../downloads/abc/images/p1.jpg.
        val imageFile = File(
            context.filesDir.getAbsolutePath()
                    + File.separator + "downloads" + File.separator + key + File.separator + "images"
        ,  Thumbnail.get(position).toString()+".jpg")
        // Prints the resolved path to standard output for each row drawn.
        println("test ici + ${imageFile.absolutePath}")
        // When the file is missing, the ImageView keeps whatever image the layout supplies.
        if (imageFile.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()))
        }


        return rowView
    }
}
