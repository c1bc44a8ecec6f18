/*
 * Serves ViewPager pages from a list of fragments that callers edit by position. After adding or
 * removing a page, callers need notifyDataSetChanged for the pager to show the change.
 */
package com.jaltabex.presskit.PressReader.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class articleViewPagerAdapter(supportFragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(supportFragmentManager) {
    private val mFragmentList = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    // After removeFragment, notifyDataSetChanged rebuilds every page from mFragmentList.
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }


    fun addFragment(fragment: Fragment, title: String, pos: Int) {
        // pos must be between 0 and the current size. Pages at or after pos move one place later.
        mFragmentList.add(pos, fragment)

    }

    fun removeFragment(pos: Int) {
        // Pages after pos move one place earlier. An out-of-range pos throws.
        mFragmentList.removeAt(pos)
    }
}
