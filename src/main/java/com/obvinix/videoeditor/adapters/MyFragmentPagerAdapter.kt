/*
 * Supplies the ViewPager2 pages: page 0 is a TemplateListFragment, page 1 is a HistoryFragment,
 * and every later page is another TemplateListFragment, with the count fixed by the constructor.
 */
package com.obvinix.videoeditor.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvinix.videoeditor.ui.fargments.HistoryFragment
import com.obvinix.videoeditor.ui.fargments.TemplateListFragment

class MyFragmentPagerAdapter(activity: FragmentActivity, private val itemCount: Int) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = itemCount

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> TemplateListFragment()
        1 -> HistoryFragment()
        else -> TemplateListFragment()
    }
}
