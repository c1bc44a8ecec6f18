/*
 * Broadcasts the reader's current font size on the bus while the pager scrolls, and tracks which
 * article page is current in the activity. On selection it pauses the fragment at the old
 * position, then records the new position.
 */
package com.jaltabex.presskit.PressReader.Activity

import androidx.viewpager.widget.ViewPager

import com.jaltabex.presskit.PressReader.Adapter.articleViewPagerAdapter
import com.jaltabex.presskit.PressReader.model.OnPageChangedFragment
import com.jaltabex.presskit.PressReader.model.RxBus

class ReadActivityPageChangeListener(
    private val adapter: articleViewPagerAdapter,
    private val activity: ReadActivity
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        return
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // Fires on every scroll callback, so one swipe publishes many OnPageChangedFragment events
        // carrying the same font size.
        RxBus.publish(OnPageChangedFragment(activity.fontSize))
        return
    }

    override fun onPageSelected(position: Int) {


        // This must run before fragmentPosition is updated, because the old value is what picks
        // the page being left.
        adapter.getItem(activity.fragmentPosition).onPause()

        if (position != activity.fragmentPosition)
            activity.fragmentPosition = position

        return
    }
}
