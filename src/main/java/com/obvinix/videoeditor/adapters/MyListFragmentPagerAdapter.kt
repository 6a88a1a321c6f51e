/*
 * Supplies ViewPager2 pages through the given FragmentManager and Lifecycle, each one a
 * TemplateForTypeFragment built from its own position, so page n gets index n.
 */
package com.obvinix.videoeditor.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvinix.videoeditor.ui.fargments.TemplateForTypeFragment

class MyListFragmentPagerAdapter(
    manager: FragmentManager,
    lifecycle: Lifecycle,
    private val itemCount: Int
) : FragmentStateAdapter(manager, lifecycle) {

    override fun createFragment(position: Int): Fragment = when (position) {
        else -> TemplateForTypeFragment.newInstance(position)
    }

    override fun getItemCount(): Int = itemCount
}
