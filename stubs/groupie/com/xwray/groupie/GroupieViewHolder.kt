// Stand-in for Groupie (com.xwray.groupie, not served by Maven Central): only the members the project calls.
package com.xwray.groupie

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)
