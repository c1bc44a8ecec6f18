/*
 * Shows SearchModel results in a list. Each row shows a title, a page and an HTML description.
 */
package com.jaltabex.presskit.PressReader.Adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.jaltabex.presskit.Models.SearchModel
import com.jaltabex.presskit.R

class SearchAdapter(
    private val context: Context,
    private var items: List<SearchModel>

) : BaseAdapter() {

    private lateinit var page: TextView
    private lateinit var desc: TextView
    private lateinit var title: TextView

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Returns the position itself, not the SearchModel, so callers must index items themselves.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Inflates a new row on every call. The view passed in is not reused.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.list_search, parent, false)

        // These fields are overwritten on each getView call, so after drawing they refer only to
        // the last row built.
        title = itemView.findViewById(R.id.tv_title) as TextView
        page = itemView.findViewById(R.id.tv_page) as TextView
        desc = itemView.findViewById(R.id.tv_desc) as TextView

        // The title is shown with one leading space, so "Intro" appears as " Intro".
        title.text = " " + items[position].title
        page.text = items[position].page
        // The description is parsed as HTML, so tags in desc become styled text rather than
        // literal markup.
        desc.text = Html.fromHtml(items[position].desc)

        return itemView
    }
}
