// Stand-in for Groupie's kotlin-android-extensions module (not served by Maven Central): only the members the
// project calls.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View

open class GroupieViewHolder(containerView: View) : com.xwray.groupie.GroupieViewHolder(containerView)
