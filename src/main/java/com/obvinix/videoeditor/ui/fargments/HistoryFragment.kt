/*
 * Lists saved history entries in a two-column staggered grid, opens one for preview on tap, or
 * lets several be selected and deleted. initData builds a HistoryRepository from the database and
 * gets a HistoryViewModel through its factory. initView sets up the grid and requests the list,
 * and onResume requests it again 100 ms later. createObserver renders each list from the view
 * model and reacts to the MainViewModel: queueState drives selection and deletion, preFileData
 * opens PreViewActivity, and readyState and sizeState drive the loading dialog. fileStatus is
 * posted with the item count, or 0 when nothing is shown.
 */
package com.obvinix.videoeditor.ui.fargments

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.obvinix.architecture.page.BaseVMFragment
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.adapters.HistoryAdapter
import com.obvinix.videoeditor.adapters.itemdecortion.StaggeredDividerItemDecoration
import com.obvinix.videoeditor.beans.HistoryData
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.customviews.dialogs.LoadingDialog
import com.obvinix.videoeditor.customviews.dialogs.TipsDialog
import com.obvinix.videoeditor.database.ObviNixDataBase
import com.obvinix.videoeditor.databinding.FragmentHistoryBinding
import com.obvinix.videoeditor.ui.PreViewActivity
import com.obvinix.videoeditor.viewmodels.HistoryViewModel
import com.obvinix.videoeditor.viewmodels.HistoryViewModelProvideFactory
import com.obvinix.videoeditor.viewmodels.MainViewModel
import unnamed.HistoryRepository
import unnamed.ToastUtils

class HistoryFragment : BaseVMFragment<FragmentHistoryBinding>(), HistoryAdapter.OnItemClickListener {
    /**
     * Stays null if initData found no activity; every use is null-safe, so calls made before then
     * do nothing.
     */
    private var viewModel: HistoryViewModel? = null
    private var mAdapter: HistoryAdapter? = null
    private var proDialog: LoadingDialog? = null
    /**
     * The entry whose template loadTemplate is preparing; it is sent to PreViewActivity as the
     * "data" extra.
     */
    private var nowHistoryData: HistoryData? = null
    private var deleteTipsDialog: TipsDialog? = null
    private var repository : HistoryRepository? = null
    /**
     * True only between loadTemplate starting preparation and the preview being opened. While it
     * is false, a preFileData value only dismisses the dialog.
     */
    private var isNeedLoadData = false
    /**
     * Gives the LiveData channels this fragment reads (queueState, preFileData, readyState,
     * sizeState) and writes (fileStatus, queueState).
     */
    private val mainViewModel by lazy {
        getApplicationScopeViewModel(MainViewModel::class.java)
    }

    override fun createObserver() {
        super.createObserver()
        // Observers are tied to this fragment's view, so they end with it. If viewModel is
        // still null here, the list observer is never registered.
        activity?.let { myactivity ->
            viewModel?.apply {
                historyListData.observe(viewLifecycleOwner) { newlist ->
                    myactivity.runOnUiThread {
                        // An empty list shows the placeholder layout and reports 0 files.
                        if (newlist.isEmpty()) {
                            binding.notHistoryDataLayout.visibility = View.VISIBLE
                            binding.historyLayout.visibility = View.GONE
                            mainViewModel.fileStatus.postValue(0)
                        } else {
                            mainViewModel.fileStatus.postValue(newlist.size)
                            binding.notHistoryDataLayout.visibility = View.GONE
                            binding.historyLayout.visibility = View.VISIBLE
                            // The first non-empty list creates the adapter and registers this
                            // fragment as its click listener. Later lists go through replaceData,
                            // keeping that adapter.
                            if (mAdapter == null) {
                                mAdapter = HistoryAdapter(newlist.toMutableList())
                                binding.historyLayout.adapter = mAdapter
                                mAdapter?.setOnItemClickListener(this@HistoryFragment)
                            } else {
                                mAdapter?.replaceData(newlist)
                            }
                            // Reports 0 if replaceData left no items. Because postValue dispatches
                            // only the latest pending value, this overrides the size posted above.
                            mAdapter?.let {
                                if (it.itemCount == 0) {
                                    mainViewModel.fileStatus.postValue(0)
                                }
                            }
                        }
                    }
                }
            }

            // 1 enters selection mode and 2 asks to delete the selection; other values are
            // ignored. notifyItemRangeChanged rebinds every item so each shows the new mode.
            mainViewModel.queueState.observe(viewLifecycleOwner) {
                when(it) {
                    1 -> {
                        mAdapter?.setEditMode(true)
                        mAdapter?.also {
                            val itemCount = it.itemCount
                            mAdapter?.notifyItemRangeChanged(0, itemCount)
                        }
                    }
                    2 -> {
                        // Nothing is selected, so a toast is shown, queueState goes back to 0 and
                        // edit mode ends. A new 2 is needed to try again.
                        if (mAdapter?.getDeleteData()?.isEmpty() == true) {
                            activity?.let { myAct ->
                                ToastUtils.show(myAct, myAct.resources.getString(R.string.leastone), Gravity.CENTER, 1000)
                            }
                            mainViewModel.queueState.postValue(0)
                            mAdapter?.setEditMode(false)
                            mAdapter?.also {
                                val itemCount = it.itemCount
                                mAdapter?.notifyItemRangeChanged(0, itemCount)
                            }
                        } else {
                            showDeleteDialog()
                        }
                    }
                }
            }
            // The posted file value is not used: the dialog is always dismissed, and the flag
            // alone decides whether the preview opens.
            mainViewModel.preFileData.observe(viewLifecycleOwner) { file ->
                activity?.runOnUiThread {
                    proDialog?.dismiss()
                    if (isNeedLoadData) {
                        val intent = Intent(myactivity, PreViewActivity::class.java)
                        intent.putExtra("data", nowHistoryData)
                        intent.putExtra("isnew", false)
                        // Starts the preview with request code 1004 and "isnew" false. The flag is
                        // then cleared so later values don't open it again.
                        myactivity.startActivityIfNeeded(intent, 1004)
                        isNeedLoadData = false
                    }
                }
            }
            // 1 and 2 are both handled as a load failure (dismiss and toast), 3 only dismisses the
            // dialog, and 0 does nothing.
            mainViewModel.readyState.observe(viewLifecycleOwner) {
                when (it) {
                    0 -> {

                    }
                    1 ->  myactivity.runOnUiThread {
                        proDialog?.dismiss()
                        ToastUtils.show( myactivity, getString(R.string.loadingfailed), Gravity.CENTER, 0)
                    }
                    2 ->  myactivity.runOnUiThread {
                        proDialog?.dismiss()
                        ToastUtils.show( myactivity, getString(R.string.loadingfailed), Gravity.CENTER, 0)
                    }
                    3 -> {
                        myactivity.runOnUiThread {
                            proDialog?.dismiss()
                        }
                    }
                }
            }
            // Each sizeState value is passed to the loading dialog as its progress.
            mainViewModel.sizeState.observe(viewLifecycleOwner) {
                activity?.runOnUiThread {
                    proDialog?.updateProgress(it)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Evaluates to null when the fragment has no activity, which leaves both repository and
        // viewModel null.
        repository = activity?.let {
            ObviNixDataBase.getDatabase(it)
        }?.let {
            HistoryRepository(it)
        }
        val modelProviderFactory = repository?.let { HistoryViewModelProvideFactory(it) }
        modelProviderFactory?.let {
            // Passing this fragment as the owner scopes the view model to it.
            viewModel = ViewModelProvider(this, it).get(HistoryViewModel::class.java)
        }
    }

    override fun initView() {
        val layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE, items are not moved between the two columns to close gaps.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.historyLayout.layoutManager = layoutManager
        binding.historyLayout.setHasFixedSize(true)
        // Change animations are turned off so that the full rebinds on entering or leaving edit
        // mode happen without a cross-fade.
        binding.historyLayout.itemAnimator?.changeDuration = 0
        (binding.historyLayout.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // Stops one gesture from dispatching touches to two items at once.
        binding.historyLayout.isMotionEventSplittingEnabled = false
        // The divider decoration gets 16f spacing and a span count of 2, matching the layout
        // manager.
        activity?.let {  myAct ->
            binding.historyLayout.addItemDecoration(
                StaggeredDividerItemDecoration(
                    myAct,
                    16f,
                    2
                )
            )
        }
        viewModel?.getHistoryList()
    }

    override fun onItemClick(position: Int, historyData: HistoryData, imageView: ImageView) {
        // In edit mode a tap toggles the entry in the adapter's delete list and rebinds only that
        // position. Selection does not change the item count.
        if (mAdapter?.isEditMode() == true) {
            mAdapter?.getDeleteData()?.let { dataList ->
                if (dataList.contains(historyData)) {
                    dataList.remove(historyData)
                } else {
                    historyData?.let { data ->
                        dataList.add(data)
                    }

                }
                mAdapter?.let { myAdapter ->
                    if (myAdapter.itemCount == 0) {
                        mainViewModel.fileStatus.postValue(0)
                    }
                }
                mAdapter?.notifyItemChanged(position)
            }
        } else {
            // Outside edit mode a tap remembers the entry and starts preparing its template.
            historyData?.let { data ->
                nowHistoryData = data
                loadTemplate(data)
            }
        }
    }

    /**
     * 数据加载loading展示
     */
    fun loadTemplate(historyData: HistoryData?) {
        // A null entry does nothing.
        historyData?.let {
            // templateData holds JSON for a TemplateData. The loading dialog is shown and the flag
            // set only when parsing succeeded and preparation was started.
            val templateModel =
                Gson().fromJson<TemplateData>(historyData.templateData, TemplateDataTypeToken().type)
            if (templateModel != null) {
                // Without an activity nothing is shown and isNeedLoadData stays false.
                activity?.let { act ->
                    showLoadingDialog()
                    mainViewModel.prepareTemplate(templateModel, act)
                    isNeedLoadData = true
                }
            }
        }
    }

    fun showLoadingDialog() {
        // A single LoadingDialog is created lazily and reused for every load.
        if (proDialog == null) proDialog = LoadingDialog()
        activity?.supportFragmentManager?.let { it1 -> proDialog?.show(it1, "loading") }
    }

    fun showDeleteDialog() {
        // The dialog and its listener are built once. Because the listener reads mAdapter when
        // clicked, it always acts on the current selection.
        if (deleteTipsDialog == null) deleteTipsDialog =
            TipsDialog(resources.getString(R.string.dialogtitletext),
                resources.getString(R.string.dialogtext),
                object : TipsDialog.OnTipsClickListener {
                    override fun onConfirm() {
                        // Each selected entry is deleted through the view model and removed from
                        // the adapter at its current position. The selection is cleared only after
                        // the loop.
                        mAdapter?.getDeleteData()?.let { dataList ->
                            dataList.forEach { selected ->
                                viewModel?.deleteHistory(selected)
                                mAdapter?.getPosition(selected)?.let {
                                    mAdapter?.removeItem(it)
                                }
                            }
                        }
                        mAdapter?.getDeleteData()?.clear()
                        mAdapter?.let { adapter ->
                            if (adapter.itemCount == 0) {
                                mainViewModel.fileStatus.postValue(0)
                            }
                        }
                        // The placeholder is toggled from the adapter's remaining count, without
                        // waiting for a new list from the view model.
                        if (mAdapter?.itemCount == 0) {
                            binding.notHistoryDataLayout.visibility = View.VISIBLE
                            binding.historyLayout.visibility = View.GONE
                        } else {
                            binding.notHistoryDataLayout.visibility = View.GONE
                            binding.historyLayout.visibility = View.VISIBLE
                        }
                        mAdapter?.setEditMode(false)
                        mAdapter?.also {
                            val itemCount = it.itemCount
                            mAdapter?.notifyItemRangeChanged(0, itemCount)
                        }
                        // Resetting queueState to 0 means the next delete request has to send 2
                        // again.
                        mainViewModel.queueState.postValue(0)
                        deleteTipsDialog?.dismiss()
                    }

                    // Cancel keeps all entries, clears the selection, leaves edit mode and rebinds
                    // every item.
                    override fun onCancel() {
                        deleteTipsDialog?.dismiss()
                        mainViewModel.queueState.postValue(0)
                        mAdapter?.getDeleteData()?.clear()
                        mAdapter?.setEditMode(false)
                        mAdapter?.also {
                            val itemCount = it.itemCount
                            mAdapter?.notifyItemRangeChanged(0, itemCount)
                        }

                    }
                })
        activity?.supportFragmentManager?.let { it1 -> deleteTipsDialog?.show(it1, "delete") }
    }

    override fun onResume() {
        super.onResume()
        // Posting on the RecyclerView runs the reload on the main thread after 100 ms. The result
        // arrives through the historyListData observer.
        binding.historyLayout.postDelayed({
            viewModel?.getHistoryList()
        }, 100)
    }


}
