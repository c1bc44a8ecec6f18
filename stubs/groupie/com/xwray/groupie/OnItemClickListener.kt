// Stand-in for Groupie (com.xwray.groupie, not served by Maven Central): only the members the project calls.
package com.xwray.groupie

import android.view.View

fun interface OnItemClickListener {
    fun onItemClick(item: Item<*>, view: View)
}
