/*
 * Shows one template category in a two-column staggered grid, chosen by the page index passed to
 * newInstance. onCreate reads that index, and the observer registered in createObserver picks that
 * category's detail list from mainData on each emission. The first emission creates the adapter
 * and later ones replace its items. A click logs the template title with a free or paid suffix,
 * then opens TemplateActivity with the clicked index and the whole category.
 */
package com.obvinix.videoeditor.ui.fargments

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.obvinix.architecture.page.BaseVMFragment
import com.obvinix.videoeditor.adapters.TemplateListAdapter
import com.obvinix.videoeditor.adapters.itemdecortion.StaggeredDividerItemDecoration
import com.obvinix.videoeditor.beans.MainData
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.databinding.FragmentTemplateForTypeBinding
import com.obvinix.videoeditor.ui.TemplateActivity
import com.obvinix.videoeditor.viewmodels.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.LogRecorder

class TemplateForTypeFragment  : BaseVMFragment<FragmentTemplateForTypeBinding>(), TemplateListAdapter.ItemClickListener{

    /**
     * Page index read from arguments in onCreate; stays null if no arguments were set.
     */
    private var position: Int? = null
    /**
     * Kept across emissions so later data only swaps the items instead of attaching a new adapter.
     */
    private var adapter: TemplateListAdapter? = null
    private val mainViewModel by lazy {
        getApplicationScopeViewModel(MainViewModel::class.java)
    }

    companion object {
        /**
         * newInstance(3) stores 3 under "param1", which onCreate copies into position; arguments
         * are restored when Android recreates the fragment.
         */
        fun newInstance(param1: Int) = TemplateForTypeFragment().apply {
            arguments = Bundle().apply {
                putInt("param1", param1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt("param1")
        }
    }

    private fun onMainDataChanged(data: MainData) {
        // Without a page index there is no category to pick, so the list is left unchanged.
        val pageIndex = position ?: return
        // Any null link in the chain skips the update; the list is copied into a new mutable list
        // before it is handed to the adapter.
        data.templateListData?.category?.get(pageIndex)?.detail?.let { templateList ->
            if (adapter == null) {
                adapter = TemplateListAdapter(templateList.toMutableList())
                binding.recyclerView.adapter = adapter
                adapter?.setItemClickListener(this)
            } else {
                adapter?.let {
                    it.replaceTemplates(templateList.toMutableList())
                }
            }

        }
    }

    override fun createObserver() {
        super.createObserver()
        // The fragment's view is the lifecycle owner, so this observer ends with the view.
        mainViewModel.mainData.observe(viewLifecycleOwner) { data ->
            onMainDataChanged(data)
        }
    }

    override fun initView() {
        val staggerSpanLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With gap handling off, items are not moved between spans automatically, so the scroll
        // listener below calls invalidateSpanAssignments itself.
        staggerSpanLayoutManager.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recyclerView.layoutManager = staggerSpanLayoutManager
        // Stops touch events being split, so two items cannot be touched at once.
        binding.recyclerView.isMotionEventSplittingEnabled = false
        binding.recyclerView.setHasFixedSize(true)
        activity?.let {
            binding.recyclerView.addItemDecoration(
                StaggeredDividerItemDecoration(
                    it,
                    24f, 2
                )
            )
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // One slot per span; at the top of the list the call fills it as [0, 1].
                val positions = intArrayOf(-1, -1)
                val layoutManager =
                    binding.recyclerView.layoutManager as StaggeredGridLayoutManager
                layoutManager.findFirstCompletelyVisibleItemPositions(positions)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Re-balance spans once the top of the list is reached again
                    if (positions[0] == 0 || positions[1] == 1) {
                        staggerSpanLayoutManager.invalidateSpanAssignments()
                    }
                }
            }
        })
    }

    override fun onItemClick(pos: Int, templateData: TemplateData, imageView: ImageView) {
        // Only isFree == 1 gets suffix _0; any other value gets _1, so a title "Travel" that is
        // free logs "Travel_0" and "Home_Template_Travel_0".
        if (templateData?.isFree == 1) {
            Analytics.logEvent(this@TemplateForTypeFragment.activity,"Home","Template","${templateData.title?.translate?.en}_0")
            // The record is written on the IO dispatcher inside the fragment's lifecycleScope, so
            // it is cancelled if the fragment is destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Home_Template_${templateData.title?.translate?.en}_0")
            }
        } else {
            Analytics.logEvent(this@TemplateForTypeFragment.activity,"Home","Template","${templateData?.title?.translate?.en}_1")
            lifecycleScope.launch(Dispatchers.IO) {
                LogRecorder.write("Home_Template_${templateData?.title?.translate?.en}_1")
            }
        }
        val intent = Intent(this.requireActivity(), TemplateActivity::class.java)
        // This is the clicked item's index within the category, not the page index held in the
        // position field.
        intent.putExtra("position", pos)
        // Passes the whole category of this page, or null if the page index is unset.
        intent.putExtra("classdata",position?.let {
            mainViewModel.mainData.value?.templateListData?.category?.get(
                it
            )
        })
        startActivity(intent)
    }


}
