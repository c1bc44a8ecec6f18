/*
 * Flattens a TableOfContent into one list row per article, in section order. The init block builds
 * the rows, getView draws a row by position, and getItem returns that row's article id.
 */
package com.jaltabex.presskit.PressReader.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.google.android.material.textview.MaterialTextView
import com.jaltabex.presskit.Models.TableOfContentModel
import com.jaltabex.presskit.PressReader.Article.TableOfContent
import com.jaltabex.presskit.R

class TocAdapter(
    private var context: Context,
    private var tableOfContent: TableOfContent

) : BaseAdapter() {

    /**
     * Holds the article ids, sorted alphabetically once at the end of init.
     */
    var listOfArticle = java.util.ArrayList<String>()

    var tableOfContents = java.util.ArrayList<TableOfContentModel>()
    /**
     * Counts the articles added in init, so it always equals tableOfContents.size.
     */
    var totarticle: Int = 0
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {

        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.list_item, parent, false)


        val primary = itemView.findViewById(R.id.tvPrimary) as MaterialTextView

        // The title is shown fully lowercased, so "World News" appears as "world news".
        val title = tableOfContents[position].title
        primary.text = title.lowercase()

        // Shows the zero-based position, so the first article is labelled "0".
        itemView.findViewById<TextView>(R.id.cardview).text = "${position}"


        return itemView
    }

    /**
     * Gives the article id string for the row. Click handlers can open that article with it.
     */
    override fun getItem(position: Int): Any {
        return tableOfContents[position].article
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return totarticle
    }

    /**
     * Two sections with 2 and 3 articles give totarticle 5. Positions 0–1 belong to the first
     * section and 2–4 to the second.
     */
    init {
        for (toc in tableOfContent.toc) {
            for (article in toc.articles) {
                println(article.article)
                // Each article's id, title, thumbnail and page go into a TableOfContentModel at
                // the matching index.
                listOfArticle.add(article.article)
                tableOfContents.add(
                    TableOfContentModel(
                        article.article,
                        article.title,
                        article.thumbnail,
                        article.page
                    )
                )
                totarticle += 1
            }
        }
        println("total")
        println(totarticle)
        // Only listOfArticle is sorted. tableOfContents keeps section order, which getItem(position)
        // and the row drawn at that position both follow.
        listOfArticle.sort()
    }
}
